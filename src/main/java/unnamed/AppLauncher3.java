package unnamed;

/**
 * Starts the entry list dialog on its own ({@link EntryListDialog#main}): the entries of the first item among the
 * parts of the open project, else of a new, empty path.
 */
public class AppLauncher3 implements Runnable {

	@Override
	public void run() {
		try {
			Column3 profile = null;
			Project4 project = ProjectManager.getInstance().getProject();
			if (project != null) {
				for (Document2 part : project.getParts()) {
					if (part instanceof Column3 item) {
						profile = item;
						break;
					}
				}
			}
			EntryListDialog dialog = new EntryListDialog(profile != null ? profile : new NumericResult(), null);
			dialog.setVisible(true);
		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}
}
