package unnamed;

/**
 * The fields of a licence that name its licensee.
 */
public enum UserField {
	USER_NAME, USER_MAIL, USER_COMPANY
}
