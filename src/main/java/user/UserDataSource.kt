package user

import kotlinx.coroutines.CoroutineScope

/** Source of the signed-in user's data; works in the application scope. */
class UserDataSource(val applicationScope: CoroutineScope)
