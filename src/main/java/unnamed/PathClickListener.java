package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The path label of a {@link ResultDialog}: a click opens the file (or folder) the report is about with the
 * desktop's program for it; when that fails, the dialog says so.
 */
public class PathClickListener extends MouseAdapter {

	private final ResultDialog dialog;
	private final Report report;

	/** The listener of the path label of {@code dialog}, which shows {@code report}. */
	public PathClickListener(ResultDialog dialog, Report report) {
		this.dialog = dialog;
		this.report = report;
	}

	@Override
	public void mouseClicked(MouseEvent event) {
		if (report.getPath() == null)
			return;
		if (!Desktop2.open(report.getPath()))
			dialog.setMessage(Messages.get("open.failed", report.getPath()));
	}
}
