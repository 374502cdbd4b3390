package unnamed;

/**
 * The custom fields of a project licence: the key it was issued for, the trial code, the user mail, the data
 * drive's identifier and the project ID.
 */
public enum LicenseField {
	KEYSTRING,
	LICCODE,
	LICDNS,
	LICHWID,
	PROJECTID
}
