package unnamed;

/**
 * The customer fields of a licence.
 */
public enum UserField {
	USER_NAME,
	USER_MAIL,
	USER_COMPANY
}
