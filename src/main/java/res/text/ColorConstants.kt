package res.text

/** Fixed log texts of the notification prompts. */
object ColorConstants {
    const val memberPointsMessage = "handleMemberPoints called"
}
