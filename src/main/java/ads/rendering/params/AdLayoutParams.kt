package ads.rendering.params

import android.content.Context
import util.dpToPx

/**
 * Класс, представляющий параметры макета элемента.
 * Содержит информацию о позиции, размерах, отступах и полях.
 *
 * @property marginTop Отступ сверху.
 * @property marginLeft Отступ слева.
 * @property positionX Позиция по горизонтали.
 * @property positionY Позиция по вертикали.
 * @property widthSpec Спецификация ширины.
 * @property heightSpec Спецификация высоты.
 * @property minSpec Минимальная спецификация размера.
 * @property maxSpec Максимальная спецификация размера.
 * @property paddingTop Внутренний отступ сверху.
 * @property paddingLeft Внутренний отступ слева.
 * @property marginBottom Отступ снизу.
 * @property marginRight Отступ справа.
 * @property marginEnd Отступ с конца.
 * @property paddingBottom Внутренний отступ снизу.
 */
class AdLayoutParams(
    private val marginTop: Float = 0f,
    private val marginLeft: Float = 0f,
    val positionX: Float = 0f,
    val positionY: Float = 0f,
    val widthSpec: TargetInfo? = null,
    val heightSpec: TargetInfo? = null,
    val minSpec: TargetInfo? = null,
    val maxSpec: TargetInfo? = null,
    private val paddingTop: Float = 0f,
    private val paddingLeft: Float = 0f,
    private val marginBottom: Float = 0f,
    private val marginRight: Float = 0f,
    private val marginEnd: Float = 0f,
    private val paddingBottom: Float = 0f
) {
    /**
     * Возвращает отступ справа в пикселях.
     *
     * @param context Контекст приложения.
     * @return Отступ справа в пикселях.
     */
    fun getMarginRightPx(context: Context): Int {
        // Right and end margins are stored separately and never merged here; a caller using both
        // gets two independent values.
        return context.dpToPx(marginRight)
    }

    /**
     * Возвращает отступ с конца в пикселях.
     *
     * @param context Контекст приложения.
     * @return Отступ с конца в пикселях.
     */
    fun getMarginEndPx(context: Context): Int {
        // marginEnd defaults to 0f like the rest, so reading it when only marginRight was set
        // gives dpToPx of 0f rather than the right margin.
        return context.dpToPx(marginEnd)
    }

    /**
     * Возвращает отступ слева в пикселях.
     *
     * @param context Контекст приложения.
     * @return Отступ слева в пикселях.
     */
    fun getMarginLeftPx(context: Context): Int {
        // The left margin is returned on its own; no getter resolves start or end against layout
        // direction.
        return context.dpToPx(marginLeft)
    }

    /**
     * Возвращает внутренний отступ снизу в пикселях.
     *
     * @param context Контекст приложения.
     * @return Внутренний отступ снизу в пикселях.
     */
    fun getPaddingBottomPx(context: Context): Int {
        return context.dpToPx(paddingBottom)
    }

    /**
     * Возвращает внутренний отступ сверху в пикселях.
     *
     * @param context Контекст приложения.
     * @return Внутренний отступ сверху в пикселях.
     */
    fun getPaddingTopPx(context: Context): Int {
        return context.dpToPx(paddingTop)
    }

    /**
     * Возвращает отступ снизу в пикселях.
     *
     * @param context Контекст приложения.
     * @return Отступ снизу в пикселях.
     */
    fun getMarginBottomPx(context: Context): Int {
        return context.dpToPx(marginBottom)
    }

    /**
     * Возвращает внутренний отступ слева в пикселях.
     *
     * @param context Контекст приложения.
     * @return Внутренний отступ слева в пикселях.
     */
    fun getPaddingLeftPx(context: Context): Int {
        return context.dpToPx(paddingLeft)
    }

    /**
     * Возвращает отступ сверху в пикселях.
     *
     * @param context Контекст приложения.
     * @return Отступ сверху в пикселях.
     */
    fun getMarginTopPx(context: Context): Int {
        // Every getter converts the stored Float through dpToPx of the given Context on each call;
        // nothing is cached, so results follow whichever Context is passed.
        return context.dpToPx(marginTop)
    }

    /**
     * Класс-построитель для создания экземпляров `AdLayoutParams`.
     */
    class Builder {
        /**
         * Builder defaults match the constructor defaults: every offset 0f and every spec null, so
         * build() with no setters gives the same values as AdLayoutParams().
         */
        private var marginTop = 0f
        private var marginLeft = 0f
        /**
         * Positions have no pixel getter; positionX and positionY reach callers as the raw Float
         * set here.
         */
        private var positionX = 0f
        private var positionY = 0f
        /**
         * Size specs may stay null; the spec setters accept null, which clears a value set
         * earlier.
         */
        private var widthSpec: TargetInfo? = null
        private var heightSpec: TargetInfo? = null
        private var minSpec: TargetInfo? = null
        private var maxSpec: TargetInfo? = null
        /**
         * Setters take any Float, negative included; the value reaches dpToPx unchanged.
         */
        private var paddingTop = 0f
        private var paddingLeft = 0f
        private var marginBottom = 0f
        private var marginRight = 0f
        private var marginEnd = 0f
        /**
         * build() passes each field by name, so the order of fields here does not affect the
         * constructor call.
         */
        private var paddingBottom = 0f

        /**
         * Устанавливает отступ сверху.
         */
        fun setMarginTop(marginTop: Float) = apply { this.marginTop = marginTop }

        /**
         * Устанавливает отступ слева.
         */
        fun setMarginLeft(marginLeft: Float) = apply { this.marginLeft = marginLeft }

        /**
         * Устанавливает позицию по горизонтали.
         */
        fun setPositionX(positionX: Float) = apply { this.positionX = positionX }

        /**
         * Устанавливает позицию по вертикали.
         */
        fun setPositionY(positionY: Float) = apply { this.positionY = positionY }

        /**
         * Устанавливает спецификацию ширины.
         */
        fun setWidthSpec(spec: TargetInfo?) = apply { widthSpec = spec }

        /**
         * Устанавливает спецификацию высоты.
         */
        fun setHeightSpec(spec: TargetInfo?) = apply { heightSpec = spec }

        /**
         * Устанавливает минимальную спецификацию размера.
         */
        fun setMinSpec(spec: TargetInfo?) = apply { minSpec = spec }

        /**
         * Устанавливает максимальную спецификацию размера.
         */
        fun setMaxSpec(spec: TargetInfo?) = apply { maxSpec = spec }

        /**
         * Устанавливает внутренний отступ сверху.
         */
        fun setPaddingTop(paddingTop: Float) = apply { this.paddingTop = paddingTop }

        /**
         * Устанавливает внутренний отступ слева.
         */
        fun setPaddingLeft(paddingLeft: Float) = apply { this.paddingLeft = paddingLeft }

        /**
         * Устанавливает отступ снизу.
         */
        fun setMarginBottom(marginBottom: Float) = apply { this.marginBottom = marginBottom }

        /**
         * Устанавливает отступ справа.
         */
        fun setMarginRight(marginRight: Float) = apply { this.marginRight = marginRight }

        /**
         * Устанавливает отступ с конца.
         */
        fun setMarginEnd(marginEnd: Float) = apply { this.marginEnd = marginEnd }

        /**
         * Устанавливает внутренний отступ снизу.
         */
        fun setPaddingBottom(paddingBottom: Float) = apply { this.paddingBottom = paddingBottom }

        /**
         * Создает экземпляр `AdLayoutParams` с указанными параметрами.
         */
        fun build() = AdLayoutParams(
            marginTop = marginTop,
            marginLeft = marginLeft,
            positionX = positionX,
            positionY = positionY,
            widthSpec = widthSpec,
            heightSpec = heightSpec,
            minSpec = minSpec,
            maxSpec = maxSpec,
            paddingTop = paddingTop,
            paddingLeft = paddingLeft,
            marginBottom = marginBottom,
            marginRight = marginRight,
            marginEnd = marginEnd,
            paddingBottom = paddingBottom
        )
    }
}
