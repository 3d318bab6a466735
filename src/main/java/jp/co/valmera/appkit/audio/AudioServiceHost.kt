/*
 * Gives activities the one shared AudioService through a cast of their Application.
 */
package jp.co.valmera.appkit.audio

interface AudioServiceHost {
    val audioService: AudioService
}
