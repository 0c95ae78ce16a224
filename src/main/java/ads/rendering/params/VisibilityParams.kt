package ads.rendering.params

/**
 * Класс, представляющий параметры видимости.
 * Содержит информацию о доле площади, кликабельности и скрытости элемента.
 *
 * @property areaRatio Доля площади элемента.
 * @property clickable Флаг, указывающий, является ли элемент кликабельным.
 * @property hidden Флаг, указывающий, скрыт ли элемент.
 */
class VisibilityParams(
    val areaRatio: Float,
    val clickable: Boolean,
    val hidden: Boolean
) {
    /**
     * Класс-построитель для создания экземпляров `VisibilityParams`.
     */
    class Builder {
        /**
         * Half the area by default; Placement.Builder falls back to these defaults when no
         * visibility is set. setAreaRatio applies no range check.
         */
        private var areaRatio: Float = 0.5f
        /**
         * Elements start not clickable and not hidden unless the setters say otherwise.
         */
        private var clickable = false
        /**
         * Hidden and clickable are independent flags; a hidden element can still be built as
         * clickable.
         */
        private var hidden = false

        /**
         * Устанавливает флаг кликабельности.
         *
         * @param clickable Флаг, указывающий, является ли элемент кликабельным.
         * @return Экземпляр `Builder` для продолжения настройки.
         */
        fun setClickable(clickable: Boolean) = apply { this.clickable = clickable }

        /**
         * Создает экземпляр `VisibilityParams` с указанными параметрами.
         *
         * @return Экземпляр `VisibilityParams`.
         */
        fun build() = VisibilityParams(
            areaRatio,
            clickable,
            hidden
        )

        /**
         * Устанавливает флаг скрытости.
         *
         * @param hidden Флаг, указывающий, скрыт ли элемент.
         * @return Экземпляр `Builder` для продолжения настройки.
         */
        fun setHidden(hidden: Boolean) = apply { this.hidden = hidden }

        /**
         * Устанавливает долю площади элемента.
         *
         * @param areaRatio Доля площади.
         * @return Экземпляр `Builder` для продолжения настройки.
         */
        fun setAreaRatio(areaRatio: Float) = apply { this.areaRatio = areaRatio }
    }
}
