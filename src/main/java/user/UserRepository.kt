package user

/** The application's access to the user's data (through its data source). */
class UserRepository(val dataSource: UserDataSource)
