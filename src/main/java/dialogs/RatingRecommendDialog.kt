package dialogs

/** End-of-episode recommendation with the star rating, under the name the album page uses. */
typealias RatingRecommendDialog = app.dialog.EndRecommendDialog2
