/*
 * Adds ad setup to the application's setup, calling AdService.initialize after the base setup
 * runs.
 */
package jp.co.valmera.appkit.ad.base

import jp.co.valmera.appkit.ad.services.AdService
import jp.co.valmera.appkit.app.BaseApplication

abstract class AdBaseActivity: BaseApplication() {
    override fun setup() {
        super.setup()
        AdService.initialize(this)
    }
}
