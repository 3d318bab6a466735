package jp.co.bravenix.crossword.kanji

import android.content.Context
import jp.co.bravenix.crossword.env.CrosswordkanjiGameActivityHelper
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Records the counts and times that the game writes under a certificate ("count elapsed update"). */
@Implements(CrosswordkanjiGameActivityHelper::class)
class ShadowCertificateSubtitle {
    @Implementation
    fun buildCertificateSubtitle(context: Context, totalCount: Int, elapsedTotal: Int, updateTotal: Int): String =
        "$totalCount $elapsedTotal $updateTotal".also { asked += it }

    companion object {
        val asked = mutableListOf<String>()
    }
}
