package unnamed;

/**
 * The survey attributes of a scan ({@link ScanItem}): the survey, the place in the site (palier, CNPE, tranche,
 * building, floor, room, index, level, DED), the date of the scan, the scanner and the producer.
 */
public enum SurveyField implements Button {
	SURVEY_NAME, EDF_PALIER, EDF_CNPE, EDF_TRANCHE, EDF_BATIMENT, EDF_PLANCHER, EDF_LOCAL, EDF_INDEX, EDF_NIVEAU, EDF_DED,
	EDF_DATESCAN, SCANNER_MODEL, PRODUCER_NAME
}
