/*
 * Base for drawable objects that hold a size, position, rotation and scale. setSize stores the new
 * dimensions and then calls the subclass's onResize. draw saves the canvas, rotates and then
 * scales about the center (centerX/centerY come from x, y and the size), calls onDraw, and
 * restores the canvas, so no transform carries into later draws.
 */
package jp.co.bravenix.crossword.game.gameobjects

import android.graphics.Canvas

abstract class GameObject {

    var width: Float = 0f; private set
    var height: Float = 0f; private set
    var x: Float = 0f
    var y: Float = 0f
    private var rotation: Float = 0f
    var scaleX: Float = 1f
    private var scaleY: Float = 1f

    val centerX: Float
        get() = x + width / 2

    val centerY: Float
        get() = y + height / 2


    fun setRotation(rotation: Float) {
        this.rotation = rotation
    }

    fun setScaleY(scaleY: Float) {
        this.scaleY = scaleY
    }

    abstract fun onResize(width: Float, height: Float)

    abstract fun onDraw(canvas: Canvas)

    fun setSize(width: Float, height: Float) {
        this.width = width
        this.height = height

        onResize(width, height)
    }

    fun draw(canvas: Canvas) {
        canvas.save()
        applyRotation(canvas)
        applyScale(canvas)
        onDraw(canvas)
        canvas.restore()
    }

    private fun applyRotation(canvas: Canvas) {
        // Zero rotation and unit scale leave the canvas untransformed. With rotation applied
        // first, a scaleX of 0 squeezes the object to a line through centerX.
        if (rotation != 0f) canvas.rotate(rotation, centerX, centerY)
    }

    private fun applyScale(canvas: Canvas) {
        if (scaleX != 1f || scaleY != 1f) canvas.scale(scaleX, scaleY, centerX, centerY)
    }
}
