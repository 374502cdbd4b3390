/*
 * Imports point records from a delimited file into a workspace as Source objects and reports the
 * outcome through a MultiValueLog. exportImages clears the log and calls runImport, which loads
 * the file, checks that it has rows and that its header row fits one of two column layouts, turns
 * each row into a Source with buildRecord and files the results under layers with saveRecords.
 * Rows whose length fits neither layout are gathered in a shared text report that is logged at the
 * end, and notifyDone shows the whole log. refreshStatus and showMessage keep the second panel's
 * text in step with the task state.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import Services.Point32;

import lombok.SneakyThrows;

import java.net.URI;
import java.nio.file.Path;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class RecordImporter extends AbstractTask {
	@Nullable private Document3 workspace;
	@NonNull private Button logPanel;
	@NonNull private MultiValueLog log;
	
	/**
	 * Gets one block per row whose length is neither 8 nor 21, and runImport logs it only when
	 * non-empty. Nothing in this class resets it, so later runs on the same instance still hold
	 * earlier blocks.
	 */
	private StringBuilder report;
	
	/**
	 * Expected titles of the 8-column layout, compared position by position in matchHeaders;
	 * fullHeaders does the same for the 21-column layout.
	 */
	public static String[] shortHeaders;
	public static String[] fullHeaders;
	
	public static final NumberFormat numberFormat;
		
	/**
	 * Index 0 binds the input path and index 1 binds the message text. The constructor keeps index
	 * 1 as logPanel so that showMessage can signal its change, and getButtons exposes both in this
	 * order.
	 */
	private Button[] panels = new Button[]{
		Bindings.create(ControlType.PATH, TEXTS[33], AbstractTask::getInputPath, AbstractTask::setInputPath, p->Availability.ENABLED),
	Bindings.create(ControlType.STRING_LOG, TEXTS[19], AbstractTask::getCurrentMessage, RecordImporter::showMessage, p->Availability.ENABLED)
	};
	
	private static String failureLogHeaderKey;
	private static String readingKey;
	private static String reportHeaderKey;
	private static String failureTitleKey;
	private static String failureTextKey;
	private static String headerMismatchKey;
	private static String errorKey;
	private static String noDataKey;
	private static String processedCountKey;
	private static String reportFooterKey;
	
	private static final String[] TEXTS;
	
	// decodes the string table in two blocks of length-prefixed chunks
	static {
		String[] decoded = new String[49];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 31;
		// Starting at -1 lets the first offset++ land on 0, because the first chunk's length is
		// given up front rather than read from the data.
		int offset = -1;
		int key = 56;
		boolean lastBlock = false;
		
		// Each pass XORs one chunk with key ^ mask, where the mask cycles through seven values by
		// character position. It then reads the next chunk's length from the character right after
		// the chunk, and the next offset++ steps past that length character.
		while(true) {
			offset++;
			char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch(pos % 7) {
					case 0: mask = 120; break;
					case 1: mask = 105; break;
					case 2: mask = 5; break;
					case 3: mask = 56; break;
					case 4: mask = 52; break;
					case 5: mask = 61; break;
					default: mask = 14; break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while(pos < chars.length);
			decoded[count++] = new String(chars).intern();
			
			if((offset += chunkLength) < dataLength) {
				chunkLength = data.charAt(offset);
				continue;
			}
			
			// After the first block runs out, the second block is loaded once with its own first
			// length and key, and the loop ends when that block runs out too.
			if(lastBlock)
				break;
			
			data = "";
			dataLength = data.length();
			chunkLength = 36;
			offset = -1;
			key = 28;
			lastBlock = true;
		}
		
		TEXTS = decoded;
		
		// The array lengths, 8 and 21, are the same row lengths that buildRecord and
		// validateHeaders test for.
		shortHeaders = new String[]
			{TEXTS[16], TEXTS[18], "", "", "", TEXTS[23], TEXTS[36], TEXTS[21]};
		fullHeaders = new String[]{TEXTS[29], TEXTS[20], TEXTS[7], TEXTS[13], TEXTS[27],
				TEXTS[30], TEXTS[8], TEXTS[35], TEXTS[37], TEXTS[10], TEXTS[31], TEXTS[28], TEXTS[17],
				TEXTS[14], TEXTS[26], TEXTS[34], TEXTS[24], TEXTS[46], TEXTS[48], TEXTS[11], TEXTS[2]};
		
		numberFormat = NumberFormat.getInstance(Locale.US);
		
		failureLogHeaderKey = TEXTS[3];
		readingKey = TEXTS[4];
		reportHeaderKey = TEXTS[47];
		failureTitleKey = TEXTS[12];
		failureTextKey = TEXTS[32];
		headerMismatchKey = TEXTS[22];
		errorKey = TEXTS[39];
		noDataKey = TEXTS[0];
		processedCountKey = TEXTS[5];
		reportFooterKey = TEXTS[9];
	}
	
	public RecordImporter() {
		this(null, null);
	}
	
	/**
	 * Field initializers run before this body, so panels already exists when index 1 is taken. A
	 * null log is replaced with a fresh one, so log is never null.
	 */
	public RecordImporter(@Nullable Document3 workspace, @Nullable MultiValueLog log) {
		this.workspace = workspace;
		report = new StringBuilder();
		logPanel = panels[1];
		this.log = (log!=null) ? log : new MultiValueLog();
	}
	
	/**
	 * Rows for which buildRecord returns null are skipped. A ParseException stops the loop, but
	 * records added before it stay in the caller's list.
	 */
	private void parseRows(Document3 workspace, String[][] rows, List<Source> entries) throws ParseException {
		for(String[] row : rows) {
			Source record = buildRecord(workspace, row);
			if(record != null)
				entries.add(record);
		}
	}
	
	private void saveRecords(Document3 workspace, List<Source> entries) {
		BodyPart book = workspace.getLayerManager().getBodyPart();
		
		LayerBuilder general = (book!=null) ? book.getLayer() : null;
		
		for(Source record : entries) {
			String groupName = (String) record.getValue(TEXTS[40]);
			String[] sublayers = CollectionUtils.isNullOrEmpty(groupName) ? new String[0] : groupName.split("");
			
			LayerBuilder branch = (general!=null) ? general.getOrCreate(sublayers, true, true, true, true) : null;
			
			// The group property is removed only after it has picked the layer, so it is not kept
			// on the saved record.
			record.removeProperty(TEXTS[40], false);
			record.setBodyPart(chooseBook(general, branch), (String) null);
		}
		
		// Fired once after the whole batch rather than once per record.
		if(general!=null)
			general.getEvents().fire(EventType.STRUCTURE_MODIFIED, general, false, null);
	}
	
	@Nullable
	private BodyPart chooseBook(@Nullable LayerBuilder general, @Nullable LayerBuilder branch) {
		// Returns null when there is no general layer; otherwise it returns the branch's body
		// part, or the general one when no branch was created.
		return (general==null) ? null : ((branch==null) ? general.getBodyPart() : branch.getBodyPart());
	}
	
	private Source buildRecord(Document3 workspace, String[] row) throws ParseException {
		String key = "",
				category = "";
		StringBuilder content = new StringBuilder();
		
		String uriString = "";
		String dateString = "";
		
		double latitude = 0d;
		double longitude = 0d;
		double altitude = 0d;
		
		// 8 columns: key from the last piece of row 0, category 1, latitude, longitude and
		// altitude 2 to 4, date 5, link 6, text 7. 21 columns: key 0, category 2, coordinates 3 to
		// 5, text 16, link 17, date 19; the other columns are ignored.
		if(row.length==8) {
			//shorter record format
			
			String[] labels = row[0].trim().split("");
			key = labels[labels.length-1];
			category = row[1].trim();
			
			//cache coordinates
			latitude = parseDouble(row[2].trim());
			longitude = parseDouble(row[3].trim());
			altitude = parseDouble(row[4].trim());
						
			dateString = row[5].trim();
			uriString = row[6].trim();
			content.append(row[7].trim());
			
		} else if(row.length==21) {
			//complete record format
			
			key = row[0].trim();
			category = row[2].trim();
			
			content.append(row[16].trim());
			
			uriString = row[17].trim();
			
			//cache coordinates
			latitude = parseDouble(row[3].trim());
			longitude = parseDouble(row[4].trim());
			altitude = parseDouble(row[5].trim());
						
			dateString = row[19].trim();
			
		} else {
			// The row goes to the report and null tells parseRows to drop it.
			appendReport(row);
			return null;
		}
		
		Point32 point = null;
		Source shape = null;
		
		// With a workspace, the coordinates pass through workspace.convert and the Source is bound
		// to the app context and workspace. Without one, as from parseLine, the raw values are
		// used.
		if(workspace!=null) {
			point = workspace.convert(new Point32(latitude, longitude, altitude), true);
			
			shape = new Source(AppContext.getInstance(), workspace);
			
		} else {
			point = new Point32(latitude, longitude, altitude);
			
			shape = new Source();
		}
		
		// One Date instance serves both timestamps, so created and updated are equal.
		Date importDate = new Date();
		shape.setCreated(importDate);
		shape.setUpdated(importDate);
		shape.setName(key, false);
		shape.setPosition(point, null, false);
		shape.setText(content.toString(), false, false);
		shape.setLink(new Desktop2(uriString, URI.class), false);
		shape.setDetails(dateString, false, true);
		shape.setProperty(TEXTS[44], (Object) category, false);
		
		return shape;
	}
	
	/**
	 * Builds a record without a workspace, so no conversion is done. A row of the wrong length
	 * returns null and is still added to report.
	 */
	public Source parseLine(String[] args) throws ParseException {
		return buildRecord(null, args);
	}
	
	private void appendReport(String[] args) {
		String fullLine = String.join("", args);
		// Each block is a leading newline, the header message plus the first cell, the footer
		// message, then all cells joined with no separator.
		StringBuilder txtReport = new StringBuilder("\n")
				.append(Messages.get(reportHeaderKey)).append(args[0].trim()).append("\n")
				.append(Messages.get(reportFooterKey)).append("\n")
				.append(fullLine).append("\n");
		report.append(txtReport);
	}
	
	private double parseDouble(@Nullable String v) {
		return NumberParser.parse(v, 0d);
	}
	
	/** Sets the log text and notifies the log panel with the previous text. */
	@Override
	public boolean showMessage(String arg) {
		// The old text is captured before super.showMessage overwrites it, so the panel event
		// carries the previous value. The method always returns true.
		String key = this.currentMessage;
		
		super.showMessage(arg);
		fireValueChanged(logPanel, key);
		
		return true;
	}

	/**
	 * Lets checked exceptions from loading the file propagate without being declared.
	 */
	@SneakyThrows
	private boolean runImport() {
		Path path = getInputPath();
		Settings7 delims = Settings7.load(path);
		log.addEntry(Messages.get(readingKey), path.toString());
		
		List<Source> shapes = new ArrayList<>();
		
		// Returns false before any parsing when the file has no rows.
		if(checkEmpty(delims))
			return false;
		
		String[][] rows = delims.getRows();
		List<String> headers = delims.getHeaders();
		
		if(validateHeaders(headers, shortHeaders, fullHeaders, log)==false)
			return false;
		
		try {
			parseRows(workspace, rows, shapes);
		} catch (ParseException exc) {
			log.addEntry(Messages.get(errorKey), exc.toString());
			exc.printStackTrace();
		}
		
		if(!shapes.isEmpty())
			saveRecords(workspace, shapes);
		
		
		log.addEntry(Messages.get(processedCountKey), Integer.toString(shapes.size()));
		
		if(!CollectionUtils.isEmptyText(report)) {
			log.addEntry(Messages.get(failureLogHeaderKey), report.toString());
			log.addEntry(Messages.get(failureTitleKey), Messages.get(failureTextKey));
		}
		
		return true;
	}
	
	/** Checks the header row against the short or the full record format. */
	public boolean validateHeaders(List<String> headers, String[] shortHeaders, String[] fullHeaders, MultiValueLog log) {
		// The layout is chosen by comparing the size with the static arrays. For example, 8
		// headers go straight to matchHeaders, 21 are first remapped through mapHeaders, and 10 go
		// to failHeaders, which returns false.
		return (headers.size()==RecordImporter.shortHeaders.length) ? matchHeaders(headers, shortHeaders, log) :
			(headers.size()==RecordImporter.fullHeaders.length) ? matchHeaders(mapHeaders(headers, fullHeaders), fullHeaders, log)
					: failHeaders(log);
	}
	
	private List<String> mapHeaders(List<String> headers, String[] fullHeaders) {
		// Keeps the header at position i only if expected title i appears anywhere in the list,
		// and leaves null in that slot otherwise for matchHeaders to compare.
		String[] full = new String[fullHeaders.length];
		
		for(int i=0; i<fullHeaders.length; i++) {
			if(headers.contains(fullHeaders[i]))
				full[i] = headers.get(i);
		}
		
		return java.util.Arrays.asList(full);
	}
	
	private boolean failHeaders(MultiValueLog log) {
		log.addEntry(Messages.get(failureTitleKey), Messages.get(failureTextKey));
		return false;
	}
	
	private boolean matchHeaders(List<String> headers, String[] expected, MultiValueLog log) {
		// Checks every position instead of stopping at the first mismatch, so each wrong title
		// gets its own entry, followed by one failure summary.
		boolean matches = true;
		
		for(int i=0; i<expected.length; i++) {
			if(CollectionUtils.textEquals(headers.get(i), expected[i], true))
				continue;
			
			log.addEntry(Messages.get(headerMismatchKey), expected[i]);
			matches = false;
		}
		
		if(!matches)
			log.addEntry(Messages.get(failureTitleKey), Messages.get(failureTextKey));
		
		return matches;
	}
	
	private boolean checkEmpty(Settings7 delims) {
		boolean empty = CollectionUtils.isEmpty(delims.getRows());
		
		if(empty)
			log.addEntry(Messages.get(errorKey), Messages.get(noDataKey));
		
		return empty;
	}

	@Override
	protected boolean exportImages() {
		// Clearing first makes the final dump show only this run's entries. notifyDone runs
		// whether the import succeeded or not.
		log.clear();
		
		boolean result = runImport();
		
		notifyDone();
		
		return result;
	}
	
	private void notifyDone() {
		Messages title = new Messages(TEXTS[43]);
		Messages text = new Messages(TEXTS[25]);
		AppContext.getInstance().showMessage(title, text, log.dump());
	}

	@Override
	protected void refreshStatus() {
		Path path = getInputPath();
		
		List<Messages> failures = new ArrayList<>();
		
		// With a workspace, one message is shown. Without one, a path message may be added, and
		// TEXTS[15] is always appended. The lines are joined with newlines and routed through
		// showMessage so that logPanel is notified.
		if(hasWorkspace())
			failures.add(new Messages(TEXTS[38]));
		else {
			if(!isInputValid())
				failures.add(new Messages(TEXTS[6], path));
			else if(!ReportExporter.QUANTITY_CM.accepts(path))
				failures.add(new Messages(TEXTS[45], path));
			
			failures.add(new Messages(TEXTS[15]));
		}
		
		showMessage(failures.stream().map(Messages::toString).collect(Collectors.joining("\n")));
	}

	@Override
	public Stream<Button> getButtons() {
		return Stream.of(panels);
	}

	@Override
	public String getTitle() {
		return TEXTS[1];
	}
	
	@Override
	public String getDescription() {
		return TEXTS[41];
	}
	
	@Override
	protected String getHint() {
		return TEXTS[42];
	}

	/** Whether the task has a workspace to put the points in. */
	private boolean hasWorkspace() {
		return workspace != null;
	}
}
