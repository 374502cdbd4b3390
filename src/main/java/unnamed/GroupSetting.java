package unnamed;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import net.miginfocom.swing.MigLayout;

/**
 * A group of settings entries, under a title. Its style says how the entries are placed: {@link #VERTICAL} one
 * under the other, {@link #ROW} side by side, {@link #COLUMNS} side by side in columns of equal width; a caption,
 * when given, lays the group out instead. A group given a flag ({@link #withFlag}) can be folded: the flag holds
 * whether it is open, and keeps that between panels.
 */
public class GroupSetting implements SettingItem {

	/** The entries one under the other. */
	public static final int VERTICAL = 0;
	/** The entries side by side. */
	public static final int ROW = 1;
	/** The entries side by side, in columns of equal width. */
	public static final int COLUMNS = 2;

	private final Messages title;
	private final int style;
	private final Caption caption;
	private final SettingItem[] children;
	private AtomicBoolean open;

	/**
	 * @param title    the title, or null for none
	 * @param style    {@link #VERTICAL}, {@link #ROW} or {@link #COLUMNS}
	 * @param caption  the layout of the group, or null for the one of its style
	 * @param children the entries (null ones are skipped)
	 */
	public GroupSetting(Messages title, int style, Caption caption, SettingItem... children) {
		this.title = title;
		this.style = style;
		this.caption = caption;
		this.children = children;
	}

	/** A group of {@code style} in the layout of its style. */
	public GroupSetting(Messages title, int style, SettingItem... children) {
		this(title, style, null, children);
	}

	/** A group of entries one under the other. */
	public GroupSetting(Messages title, SettingItem[] children) {
		this(title, VERTICAL, null, children);
	}

	/** A group of entries one under the other. */
	public GroupSetting(Messages title, List<SettingItem> children) {
		this(title, children.toArray(new SettingItem[0]));
	}

	/** Makes the group foldable: {@code open} holds whether it is open. */
	public GroupSetting withFlag(AtomicBoolean open) {
		this.open = open;
		return this;
	}

	@Override
	public JComponent createComponent() {
		JPanel content = new JPanel(caption != null ? caption.build() : layoutOfStyle());
		for (SettingItem child : children) {
			if (child == null) {
				continue;
			}
			JComponent component = child.createComponent();
			if (style == VERTICAL) {
				content.add(component, "wrap");
			} else if (style == COLUMNS) {
				content.add(component, "sizegroup columns");
			} else {
				content.add(component);
			}
		}
		String text = title == null ? "" : title.toString();
		if (open == null) {
			if (!text.isEmpty()) {
				content.setBorder(BorderFactory.createTitledBorder(text));
			}
			return content;
		}
		JPanel group = new JPanel(new MigLayout("wrap 1, fillx, insets 0", "[grow,fill]", ""));
		JToggleButton toggle = new JToggleButton(text, open.get());
		toggle.addActionListener(e -> {
			open.set(toggle.isSelected());
			content.setVisible(toggle.isSelected());
			group.revalidate();
		});
		content.setVisible(open.get());
		group.add(toggle);
		group.add(content);
		return group;
	}

	private MigLayout layoutOfStyle() {
		return style == VERTICAL ? new MigLayout("insets 0, fillx", "[grow,fill]", "") : new MigLayout("insets 0");
	}

	/** The title (if any), then the entries one level deeper. */
	@Override
	public void appendText(List<String> lines, int depth) {
		int inner = depth;
		if (title != null && !title.toString().isEmpty()) {
			lines.add("\t".repeat(depth) + title + ":");
			inner++;
		}
		for (SettingItem child : children) {
			if (child != null) {
				child.appendText(lines, inner);
			}
		}
	}
}
