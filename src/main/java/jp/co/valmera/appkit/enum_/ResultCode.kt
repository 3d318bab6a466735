package jp.co.valmera.appkit.enum_

/**
 * Result codes of the appkit screens, sent as the ordinal.
 */
enum class ResultCode {
    OK
}
