package jp.co.valmera.appkit.enum_

/**
 * Request codes of the appkit dialogs, sent as the ordinal.
 */
enum class RequestCode {
    REVIEW_DIALOG
}
