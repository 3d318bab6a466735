/*
 * Drives the game screen's visual transitions by animating child views that it looks up by id
 * under a parent view. These include a tutorial overlay with a moving pointer, the switch between
 * the unsolved and solved layouts, a short acknowledgement pop-up, and award certificates. Inside
 * update listeners, every method looks its views up again through parent.findViewById on each
 * frame instead of caching them, so the parent must keep those ids for as long as an animator
 * runs. Each certificate method decodes a base drawable, composes it with localized texts through
 * ShareImage, shows the rendered bitmap and then calls fadeInCertificate. hideCertificate plays
 * the reverse and clears the bitmap. The end of the acknowledgement fade-out may prompt for a
 * review through requestReview.
 */
package jp.co.bravenix.crossword.env

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.util.TypedValue
import android.view.View
import android.view.ViewStub
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnticipateInterpolator
import android.view.animation.BounceInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import jp.co.valmera.appkit.services.AppActions
import jp.co.bravenix.crossword.R
import jp.co.bravenix.crossword.image.BitmapDecoder
import jp.co.bravenix.crossword.image.ShareImage
import jp.co.bravenix.crossword.util2.setListener

/**
 * Holds no state of its own; everything it changes lives in the views passed to each call.
 */
internal object CrosswordkanjiGameActivityHelper {

    fun hideTutorial(parent: View) {
        // stubがあればまだtutorialが一度も表示されていないのでなにもしない.
        if (parent.findViewById<ViewStub?>(R.id.tutorial_layout_stub) != null) {
            return
        }
        // Fades the overlay from opaque to transparent over 250 ms. It is set GONE only in onEnd,
        // so it stays drawn, and still catches touches, for the whole fade.
        val tutorialAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = 250
            addUpdateListener {
                parent.findViewById<FrameLayout>(R.id.tutorial_layout).alpha = it.animatedValue as Float
            }

            setListener {
                onEnd {
                    parent.findViewById<FrameLayout>(R.id.tutorial_layout).visibility = View.GONE
                }
            }
        }

        tutorialAnimator.start()
    }

    /**
     * Fades the tutorial overlay in over 250 ms and then calls endCallback. tutorial_layout and
     * tutorial_pointer are used without null checks, so they must already be inflated in parent.
     */
    fun showTutorial(parent: View, poi1: PointF, endCallback: () -> Unit) {
        val tutorialAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = 250
            addUpdateListener {
                parent.findViewById<FrameLayout>(R.id.tutorial_layout).alpha = it.animatedValue as Float
            }
            setListener {
                // The pointer is moved to poi1 before the overlay becomes visible, so the first
                // drawn frame already shows it at the start point rather than at a stale position.
                onStart {
                    parent.findViewById<ImageView>(R.id.tutorial_pointer).x = poi1.x
                    parent.findViewById<ImageView>(R.id.tutorial_pointer).y = poi1.y
                    parent.findViewById<FrameLayout>(R.id.tutorial_layout).visibility = View.VISIBLE
                }

                // endCallback runs only after the fade-in completes, which lets a caller chain the
                // drag demonstration after it.
                onEnd {
                    endCallback()
                }
            }
        }
        tutorialAnimator.start()
    }

    /**
     * Builds an unstarted sequence: wait 1000 ms, press the pointer down (scale 1 to 0.9 in 150
     * ms), wait 300 ms, drag from poi1 to poi2 in 1500 ms, release (scale 0.9 to 1 in 150 ms),
     * wait 1000 ms, then glide back in 1500 ms. The total is 5600 ms. The caller owns starting and
     * cancelling it.
     */
    fun createDragAnimation(parent: View, poi1: PointF, poi2: PointF): Animator {
        val deltaX = poi2.x - poi1.x
        val deltaY = poi2.y - poi1.y
        val pointerDownAnimator = ValueAnimator.ofFloat(1f, 0.9f).apply {
            startDelay = 1000
            duration = 150
            addUpdateListener {
                parent.findViewById<ImageView>(R.id.tutorial_pointer).scaleX = it.animatedValue as Float
                parent.findViewById<ImageView>(R.id.tutorial_pointer).scaleY = it.animatedValue as Float
            }
        }
        val dragAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            startDelay = 300
            duration = 1500
            interpolator = AccelerateDecelerateInterpolator()
            // Position is linear in the animated fraction. With poi1 = (100, 200) and poi2 = (300,
            // 200), deltaX is 200, so at a fraction of 0.5 the pointer sits at x = 200 and y =
            // 200.
            addUpdateListener {
                parent.findViewById<ImageView>(R.id.tutorial_pointer).x =
                        poi1.x + (deltaX * it.animatedValue as Float)
                parent.findViewById<ImageView>(R.id.tutorial_pointer).y =
                        poi1.y + (deltaY * it.animatedValue as Float)
            }
        }
        val pointerUpAnimator = ValueAnimator.ofFloat(0.9f, 1f).apply {
            duration = 150
            addUpdateListener {
                parent.findViewById<ImageView>(R.id.tutorial_pointer).scaleX = it.animatedValue as Float
                parent.findViewById<ImageView>(R.id.tutorial_pointer).scaleY = it.animatedValue as Float
            }
        }
        // Uses the same formula with the fraction running from 1 to 0, so the pointer retraces the
        // drag path back to poi1 at its restored scale of 1.
        val backToStartAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            interpolator = AccelerateDecelerateInterpolator()
            startDelay = 1000
            duration = 1500
            addUpdateListener {
                parent.findViewById<ImageView>(R.id.tutorial_pointer).x =
                        poi1.x + (deltaX * it.animatedValue as Float)
                parent.findViewById<ImageView>(R.id.tutorial_pointer).y =
                        poi1.y + (deltaY * it.animatedValue as Float)
            }
        }
        // Under playSequentially, each child's startDelay counts from the end of the previous
        // child, which produces the pauses between steps.
        return AnimatorSet().apply {
            playSequentially(pointerDownAnimator,dragAnimator,pointerUpAnimator,backToStartAnimator)
        }
    }

    /**
     * Returns an unstarted, endlessly repeating bob that moves the pointer down by 36 dp and back
     * up. Each leg takes 300 ms. Because the repeat count is INFINITE, it runs until the caller
     * cancels it.
     */
    fun createTutorialPointerAnimator(parent: View): Animator {
        // Converts 36 dp to pixels for the current screen. At a density of 2 this gives 72 px, so
        // at a fraction of 0.5 the pointer is 36 px below its origin.
        val dragDistance = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 36f, parent.context.resources.displayMetrics)
        // The origin is read once, when the animator is created. The pointer must already be
        // placed before this call, and every frame positions it relative to this captured value.
        val originY = parent.findViewById<ImageView>(R.id.tutorial_pointer).y
        return ValueAnimator
            .ofFloat(0f, 1f).apply {
                duration = 300
                startDelay = 100
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
                interpolator = AccelerateDecelerateInterpolator()
                addUpdateListener {
                    parent.findViewById<ImageView>(R.id.tutorial_pointer).apply {
                        y = originY + dragDistance * (it.animatedValue as Float)
                    }
                }
            }
    }

    /**
     * Puts the screen into the unsolved state at once, without animating. It shows the timer,
     * pushes the completion buttons down by their own height, and makes the evaluation and the
     * divider transparent and INVISIBLE.
     */
    fun transitionToUnsolvedLayout(parent: View, function: (() -> Unit)? = null) {
        // Resets the evaluation scroll position so that the next solved transition starts at the
        // top.
        parent.findViewById<ScrollView>(R.id.solved_evaluation).scrollTo(0, 0)
        parent.findViewById<TextView>(R.id.puzzle_timer).visibility = View.VISIBLE

        // Uses the measured height of the button row. Before the first layout pass that height is
        // 0, so the row is not shifted.
        parent.findViewById<LinearLayout>(R.id.puzzle_complete_buttons).translationY = parent.findViewById<LinearLayout>(R.id.puzzle_complete_buttons).height.toFloat()
        parent.findViewById<View>(R.id.horizontal_line).alpha = 0f
        parent.findViewById<ScrollView>(R.id.solved_evaluation).alpha = 0f
        parent.findViewById<ScrollView>(R.id.solved_evaluation).visibility = View.INVISIBLE
        parent.findViewById<View>(R.id.horizontal_line).visibility = View.INVISIBLE

        // The optional callback runs synchronously, after all the views above have been reset.
        function?.invoke()
    }

    /**
     * Over 450 ms, fades in the divider and the evaluation while moving the completion buttons up.
     * translationY goes from 0 to minus the row height; with a height of 120 px it is -60 at a
     * fraction of 0.5 and -120 at the end.
     */
    fun transitionToSolvedLayout(parent: View) {
        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = 450
            addUpdateListener {
                parent.findViewById<View>(R.id.horizontal_line).apply {
                    alpha = it.animatedValue as Float
                }
                parent.findViewById<ScrollView>(R.id.solved_evaluation).apply {
                    alpha = it.animatedValue as Float
                    parent.findViewById<LinearLayout>(R.id.puzzle_complete_buttons).also { buttons ->
                        buttons.translationY = -parent.findViewById<LinearLayout>(R.id.puzzle_complete_buttons).height * (it.animatedValue as Float)
                    }

                }
            }
            setListener {
                // The timer is hidden and the fading views are made VISIBLE before the first
                // frame. They start from alpha 0, which transitionToUnsolvedLayout set.
                onStart {
                    parent.findViewById<TextView>(R.id.puzzle_timer).visibility = View.INVISIBLE
                    parent.findViewById<ScrollView>(R.id.solved_evaluation).visibility = View.VISIBLE
                    parent.findViewById<View>(R.id.horizontal_line).visibility = View.VISIBLE
                    // The scroll is reset again once the view becomes visible, since scrollTo in
                    // transitionToUnsolvedLayout ran while it was invisible.
                    parent.findViewById<ScrollView>(R.id.solved_evaluation).smoothScrollTo(0, 0)
                }
            }
        }
        animator.start()
    }

    /**
     * Pops up the acknowledgement text. First comes a 250 ms bounce in, to full size and opacity.
     * After a 1500 ms hold, a 450 ms fade-out shrinks it back, and a review may be requested at
     * the end.
     */
    fun showAcknowledgement(parent: View) {
        val acknowledgeAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 250
            interpolator = BounceInterpolator()
            addUpdateListener {
                // Maps the fraction onto a scale from 0.4 to 1. For example, 0.5 gives 0.4 + 0.3 =
                // 0.7.
                val scale = 0.4f + (it.animatedValue as Float * 0.6f)
                parent.findViewById<TextView>(R.id.great_TextView).apply {
                    alpha = it.animatedValue as Float
                    scaleX = scale
                    scaleY = scale
                }
            }
            setListener {
                onStart {
                    parent.findViewById<TextView>(R.id.great_TextView).visibility = View.VISIBLE
                }
            }
        }
        val fadeOutAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 450
            // AnticipateInterpolator first moves the fraction briefly backwards. Running from 1 to
            // 0, the value first rises slightly above 1, so the text swells a little past full
            // size before it shrinks.
            interpolator = AnticipateInterpolator()
            addUpdateListener {
                val scale = 0.4f + (it.animatedValue as Float * 0.6f)
                parent.findViewById<TextView>(R.id.great_TextView).apply {
                    alpha = it.animatedValue as Float
                    scaleX = scale
                    scaleY = scale
                }
            }
            startDelay = 1500
            setListener {
                onEnd {
                    // This runs once the text has faded out. The cast requires the view's context
                    // to be an AppCompatActivity, and it throws a ClassCastException otherwise.
                    requestReview(parent.context as AppCompatActivity)
                    parent.findViewById<TextView>(R.id.great_TextView).visibility = View.INVISIBLE
                }
            }
        }

        // The fade-out's own startDelay of 1500 ms sets how long the text stays fully shown after
        // the bounce.
        AnimatorSet().apply {
            playSequentially(acknowledgeAnimator, fadeOutAnimator)
            start()
        }
    }

    /**
     * Closes the certificate. The progress bar and close button vanish at once. Then the image
     * shrinks from scale 1 to 0.7 while fading out over 300 ms, and the background tint fades over
     * 150 ms after a 150 ms delay, so both finish together at 300 ms.
     */
    fun hideCertificate(parent: View) {
        parent.findViewById<ProgressBar>(R.id.save_img_progress).visibility = View.GONE
        // Hide close button first
        parent.findViewById<ImageView>(R.id.certificate_close_button).visibility = View.GONE

        // animator to fade out and zoom out image view.
        val certificateAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 300
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                // Maps the fraction onto a scale from 0.7 to 1. A fraction of 0.5 gives 0.85.
                val scale = 0.7f + (it.animatedValue as Float * 0.3f)
                parent.findViewById<ImageView>(R.id.certificate_image_view).apply {
                    alpha = it.animatedValue as Float
                    scaleX = scale
                    scaleY = scale
                }
            }
            setListener {
                onEnd {
                    parent.findViewById<ImageView>(R.id.certificate_image_view).visibility = View.GONE
                    // release image.
                    parent.findViewById<ImageView>(R.id.certificate_image_view).setImageBitmap(null)
                }
            }
        }

        // animator to fade out tint background.
        val backgroundTintAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 150
            startDelay = 150
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                parent.findViewById<View>(R.id.certificate_background_tint).apply {
                    alpha = it.animatedValue as Float
                }
            }
            setListener {
                onEnd {
                    // GONE is set only at the end so that the tint stays drawn while it fades.
                    parent.findViewById<View>(R.id.certificate_background_tint).visibility = View.GONE

                }
            }
        }

        // play both animation together.
        AnimatorSet().apply {
            playTogether(certificateAnimator, backgroundTintAnimator)
            start()
        }
    }

    /**
     * Shows the first-level certificate, whose description names both the category and the world.
     * The base drawable is decoded with half of the parent's current width and height as the
     * requested size.
     */
    fun showLevel1Certificate(parent: View,
                              categoryName: String,
                              worldName: String,
                              totalCount: Int,
                              elapsedTotal: Int,
                              updateTotal: Int) {
        val image = R.drawable.award_certificate_level_1
        val baseImage: Bitmap = BitmapDecoder.decodeSampledBitmap(
                parent.resources, image, parent.width / 2, parent.height / 2)
        val description = parent.resources.getString(R.string.cert_description, categoryName, worldName)
        // The subtitle joins the solve-time text with the optional update-time text; see
        // buildCertificateSubtitle.
        val subDescription = buildCertificateSubtitle(parent.context, totalCount, elapsedTotal, updateTotal)

        val shareImage = ShareImage.Builder().also {
            it.setBaseImage(baseImage)
            it.setDescription(description)
            it.setSubDescription(subDescription)
        }.build()

        // render the certificate image.
        val finalImage = shareImage.render()
        parent.findViewById<ImageView>(R.id.certificate_image_view).apply {
            setImageBitmap(finalImage)
            // Stores the drawable resource id in the view's tag, next to the rendered bitmap.
            tag = image
        }

        fadeInCertificate(parent)

        // The base bitmap is recycled only after render() has run, so render always receives a
        // live bitmap. The view holds finalImage, the result of render.
        baseImage.recycle()
    }

    /**
     * Same flow as the first level, except that the description names only the category.
     */
    fun showLevel2Certificate(parent: View,
                              categoryName: String,
                              totalCount: Int,
                              elapsedTotal: Int,
                              updateTotal: Int) {
        val image = R.drawable.award_certificate_level_2
        val baseImage: Bitmap = BitmapDecoder.decodeSampledBitmap(
                parent.resources, image, parent.width / 2, parent.height / 2)
        val description = parent.resources.getString(R.string.cert_description_category, categoryName)
        val subDescription = buildCertificateSubtitle(parent.context, totalCount, elapsedTotal, updateTotal)

        val shareImage = ShareImage.Builder().also {
            it.setBaseImage(baseImage)
            it.setDescription(description)
            it.setSubDescription(subDescription)
        }.build()

        // render the certificate image.
        val finalImage = shareImage.render()
        parent.findViewById<ImageView>(R.id.certificate_image_view).apply {
            setImageBitmap(finalImage)
            tag = image
        }

        fadeInCertificate(parent)
        baseImage.recycle()
    }

    /**
     * Same flow again, with a fixed game-wide description that takes no category or world.
     */
    fun showLevel3Certificate(parent: View, totalCount: Int, elapsedTotal: Int, updateTotal: Int) {
        val image = R.drawable.award_certificate_level_3
        val baseImage: Bitmap = BitmapDecoder.decodeSampledBitmap(
                parent.resources, image, parent.width / 2, parent.height / 2)
        val description = parent.resources.getString(R.string.cert_description_game)
        val subDescription = buildCertificateSubtitle(parent.context, totalCount, elapsedTotal, updateTotal)

        val shareImage = ShareImage.Builder().also {
            it.setBaseImage(baseImage)
            it.setDescription(description)
            it.setSubDescription(subDescription)
        }.build()

        // render the certificate image.
        val finalImage = shareImage.render()
        parent.findViewById<ImageView>(R.id.certificate_image_view).apply {
            setImageBitmap(finalImage)
            tag = image
        }

        fadeInCertificate(parent)
        baseImage.recycle()
    }

    /**
     * Concatenates the solve-time text with the update-time text. The second part is empty when
     * updateTotal is 0 or less, so only the solve time appears.
     */
    fun buildCertificateSubtitle(context: Context,
                                 totalCount: Int,
                                 elapsedTotal: Int,
                                 updateTotal: Int): String {
        val certStr = formatSolveTime(context, totalCount, elapsedTotal)
        return certStr + formatUpdateTime(context, updateTotal)
    }

    /**
     * Splits elapsedTotal seconds into hours, minutes and seconds, then picks the largest format
     * that applies. For example, 3725 gives 1 h 2 min 5 s and uses the full format, 125 gives 2
     * min 5 s and uses the no-hour format, and 45 uses the seconds-only format. A zero or negative
     * total also ends up in the seconds-only branch.
     */
    fun formatSolveTime(context: Context, totalCount: Int, elapsedTotal: Int): String {
        val second = elapsedTotal % 60
        val minute = elapsedTotal / 60 % 60
        val hour = elapsedTotal / 60 / 60
        var str = ""
        if (hour > 0) {
            // String.format uses the default locale, and each resource string must take its
            // arguments in this order: count, then hours, minutes and seconds.
            str = String.format(context.getString(R.string.cert_sub_description),
                    totalCount, hour, minute, second
            )
        } else if (minute > 0) {
            str = String.format(context.getString(R.string.cert_sub_description_no_hour),
                    totalCount, minute, second
            )
        } else {
            str = String.format(context.getString(R.string.cert_sub_description_no_minute),
                    totalCount, second
            )
        }
        return str
    }

    /**
     * Formats updateTotal seconds with the same hour, minute and second split as formatSolveTime.
     * It returns an empty string for 0 or less, so that buildCertificateSubtitle can append the
     * result unconditionally.
     */
    fun formatUpdateTime(context: Context, updateTotal: Int): String {
        if (updateTotal > 0) {
            val second = updateTotal % 60
            val minute = updateTotal / 60 % 60
            val hour = updateTotal / 60 / 60
            var str = ""
            if (hour > 0) {
                str = String.format(context.getString(R.string.cert_sub_description_update),
                        hour, minute, second)
            } else if (minute > 0) {
                str = String.format(
                    context.getString(R.string.cert_sub_description_update_no_hour),
                    minute, second
                )
            } else {
                str = String.format(
                    context.getString(R.string.cert_sub_description_update_no_minute), second
                )
            }
            return str
        }
        return ""
    }

    /**
     * Mirrors hideCertificate. The close button is shown at once, the image grows from scale 0.7
     * to 1 while fading in over 300 ms, and the tint fades in over 150 ms with no delay, so the
     * tint is complete halfway through the image animation.
     */
    private fun fadeInCertificate(view: View) {
        // close button (stays hidden on close animation).
        view.findViewById<ImageView>(R.id.certificate_close_button).visibility = View.VISIBLE

        // animator to zoom in image view.
        val certificateAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 300
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                val scale = 0.7f + (it.animatedValue as Float * 0.3f)
                view.findViewById<ImageView>(R.id.certificate_image_view).apply {
                    alpha = it.animatedValue as Float
                    scaleX = scale
                    scaleY = scale
                }
            }
            setListener {
                // The image is made VISIBLE in onStart, after hideCertificate may have left it
                // GONE, so the first frame draws it at alpha 0 and scale 0.7.
                onStart {
                    view.findViewById<ImageView>(R.id.certificate_image_view).visibility = View.VISIBLE
                }
            }
        }

        // animator to tint background.
        val backgroundTintAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 150
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                view.findViewById<View>(R.id.certificate_background_tint).apply {
                    alpha = it.animatedValue as Float
                }
            }
            setListener {
                onStart {
                    view.findViewById<View>(R.id.certificate_background_tint).visibility = View.VISIBLE
                }
            }
        }

        // play both animation together.
        AnimatorSet().apply {
            playTogether(certificateAnimator, backgroundTintAnimator)
            start()
        }
    }

    /**
     * Shows the review dialog only when AppPreferences.incrementReviewCount(activity, 2) returns
     * true; otherwise it does nothing.
     */
    private fun requestReview(activity: AppCompatActivity) {
        if (AppPreferences.incrementReviewCount(activity, 2)) {
            AppActions.showReviewDialog(activity)
        }
    }
}
