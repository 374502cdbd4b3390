package unnamed;

import java.util.Arrays;
import java.util.DoubleSummaryStatistics;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Optional;
import java.util.WeakHashMap;
import java.util.stream.Stream;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class ViewSettings implements Bindings {
	
	JLabel label = new JLabel("");
	
	/** Whether the performance settings of the views are switched on, as the settings file says (see DefaultSettings). */
	public static boolean enabled;
	/** The detail level of the views, as the settings file says (see DefaultSettings). */
	public static int level;

	private boolean refreshing = false;
	private double ratio = 0;
	private boolean frozen = false;
	
	private final ObserverRegistry observers = new ObserverRegistry();

	/** The shortest and longest label lengths the settings offer, in centimetres. */
	private static final int MIN_LENGTH = 10;
	private static final int MAX_LENGTH = 300;
	/** The settings of each image node, made on first use; those of the views when no node is shown. */
	private static final Map<Image2, ViewSettings> BY_IMAGE = new WeakHashMap<>();
	private static final ViewSettings DEFAULTS = new ViewSettings();

	// how the labels of the nodes are drawn: lengths in metres
	private boolean firstOption = true;
	private boolean secondOption;
	private boolean thirdOption;
	private int styleIndex;
	private float length = 1;
	private float distance = 10;
	private float height = 2;
	private float spacing = 0.5f;
	private float scale = 1;
	private float offset = 0.5f;
	private float thickness = 0.02f;
	private float labelRatio = 2;
	private String fontName;
	private int flags;
	
	private static final String[] STRINGS;
	
	static {
		// two packed blocks of length-prefixed parts, each char xor'ed with the block seed and a 7-step key
		String[] decoded = new String[26];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char partLength = '\u000f';
		int pos = -1;
		int seed = 57;
		boolean lastBlock = false;
		while(true) {
			pos++;
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int index = 0;
			do {
				int key = switch(index % 7) {
					case 0 -> 7;
					case 1 -> 122;
					case 2 -> 26;
					case 3 -> 49;
					case 4 -> 17;
					case 5 -> 51;
					default -> 112;
				};
				chars[index] = (char) (chars[index] ^ (seed ^ key));
				index++;
			} while(index < chars.length);
			decoded[count++] = new String(chars).intern();
			if((pos += partLength) < packedLength) {
				partLength = packed.charAt(pos);
				continue;
			}
			if(lastBlock) break;
			packed = "";
			packedLength = "".length();
			partLength = '\t';
			pos = -1;
			seed = 19;
			lastBlock = true;
		}
		STRINGS = decoded;
	}
	
	/** The rows of the performance settings, for a settings panel. */
	public static List<SettingItem> getSettingItems() {
		return Arrays.asList(new ViewSettings().getSettings());
	}

	/** The title of the performance settings. */
	public static String getGroupName() {
		return STRINGS[12];
	}

	/** The shortest label length the settings offer, in centimetres. */
	public static int getMinLength() {
		return MIN_LENGTH;
	}

	/** The longest label length the settings offer, in centimetres. */
	public static int getMaxLength() {
		return MAX_LENGTH;
	}

	/** The settings of {@code image}, made with the defaults on first use. */
	public static synchronized ViewSettings of(Image2 image) {
		return BY_IMAGE.computeIfAbsent(image, (i) -> new ViewSettings());
	}

	/** The settings of the node shown in the active page editor; the defaults when none is shown. */
	public static ViewSettings current() {
		return Optional.ofNullable(AppContext2.getInstance().getActiveEditor()).map(HtmlPageEditor::getViewer)
				.map(SiteView::getNode).map(ViewSettings::of).orElse(DEFAULTS);
	}

	public boolean isFirstOption() {
		return firstOption;
	}

	public void setFirstOption(boolean firstOption) {
		this.firstOption = firstOption;
	}

	public boolean isSecondOption() {
		return secondOption;
	}

	public void setSecondOption(boolean secondOption) {
		this.secondOption = secondOption;
	}

	public void setThirdOption(boolean thirdOption) {
		this.thirdOption = thirdOption;
	}

	public void setStyleIndex(int styleIndex) {
		this.styleIndex = styleIndex;
	}

	public float getLength() {
		return length;
	}

	public void setLength(float length) {
		this.length = length;
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public float getSpacing() {
		return spacing;
	}

	public void setSpacing(float spacing) {
		this.spacing = spacing;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public float getOffset() {
		return offset;
	}

	public void setOffset(float offset) {
		this.offset = offset;
	}

	public void setThickness(float thickness) {
		this.thickness = thickness;
	}

	public float getRatio() {
		return labelRatio;
	}

	public void setRatio(float ratio) {
		this.labelRatio = ratio;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	private void scheduleRefresh() {
		observers.fireChanged(Setting.PERF, "");
		observers.fireChanged(Setting.HISTO, "");
		if(refreshing) {
			refreshIcon();
			Scheduler.schedule(this::scheduleRefresh, 1000000000L, 1000000L);
		}
	}
	
	private void refreshIcon() {
		findView().ifPresent((perf) -> label.setIcon(new ImageIcon(perf.getPlot().render(150, null, this.frozen, 3, this.ratio, 0L, perf.getTiming().getMaxTime(), false))));
	}
	
	public void setEnabled(boolean set) {
		refreshing = set;
		if(refreshing) scheduleRefresh();
	}

	@Override
	public void addObserver(Button button, Observer o) {
		observers.addObserver(button, o);
		
	}

	@Override
	public void removeObserver(Button button, Observer o) {
		observers.removeObserver(button, o);
	}
	
	@Override
	public String getTitle() {
		return STRINGS[12];
	}

	@Override
	public SettingItem[] getSettings() {
		int check = StopWatch.checkMode();
		Caption caption = new Caption(STRINGS[19], STRINGS[9], STRINGS[17]);
		SettingItem[] settings = new SettingItem[]
				{
					new EnumSetting<CullMode>(new LocalizedText(STRINGS[10]), Setting.METHOD, this, CullMode::values, Enum::name, null),
					new EnumSetting<ColorMode>(new LocalizedText(STRINGS[23]), Setting.WALK_METHOD, this, ColorMode::values, Enum::name, null),
					new ValueSetting(new LocalizedText(STRINGS[0]), Setting.OLD_SORT, this),
					new ValueSetting(new LocalizedText(STRINGS[11]), Setting.RANGE_START, this),
					new ValueSetting(new LocalizedText(STRINGS[6]), Setting.RANGE_END, this),
					new GroupSetting(new LocalizedText(STRINGS[21]), 0, caption,
						new ValueSetting(new LocalizedText(STRINGS[7]), Setting.OVERLAP, this),
						new ValueSetting(new LocalizedText(STRINGS[5]), Setting.INFLATE, this),
						new ValueSetting(new LocalizedText(STRINGS[14]), Setting.GO_BEHIND, this),
						new ValueSetting(new LocalizedText(STRINGS[3]), Setting.BY_TAN, this)),
					new ValueSetting(new LocalizedText(STRINGS[15]), Setting.MAX_POINTS, this),
					new GroupSetting(new LocalizedText(STRINGS[25]), 0, caption,
						new ValueSetting(new LocalizedText(STRINGS[24]), Setting.HISTO_POINTS, this),
						new ValueSetting(new LocalizedText(STRINGS[22]), Setting.HISTO_SPIKES, this)),
					new ActionSetting(this, new LocalizedText(STRINGS[4]), Setting.HISTO, this),
					new GroupSetting(new LocalizedText(STRINGS[1]), 0, caption,
						new ValueSetting(new LocalizedText(STRINGS[18]), Setting.FREEZE_UPDATE, this),
						new ValueSetting(new LocalizedText(STRINGS[20]), Setting.SHOW_FRUSTUM, this),
						new ValueSetting(new LocalizedText(STRINGS[16]), Setting.SHOW_BB, this),
						new ValueSetting(new LocalizedText(STRINGS[13]), Setting.COLORIZE_NODES, this)),
					new ValueSetting(new LocalizedText(STRINGS[8]), Setting.PERF, this),
				};
		if(check != 0) Logger3.log("");
		
		return settings;
	}

	@Override
	public Stream<Button> getKeys() {
		return Stream.of(Setting.values());
	}

	@Override
	public Object getValue(Button key) {
		Setting setting = Setting.of(key);
		Optional<PerfView> view = findView();
		
		if(setting == null) return Bindings.super.getValue(key);
		return switch(setting) {
			case METHOD -> view.map(PerfView::getCullMode).orElse(CullMode.BOUNDING_BOX_INTERSECTS_FRUSTUM);
			case WALK_METHOD -> view.map(PerfView::getColorMode).orElse(ColorMode.DEFAULT);
			case SHOW_FRUSTUM -> PerfView.isShowFrustum();
			case COLORIZE_NODES -> PerfView.isColorizeNodes();
			case SHOW_BB -> view.isPresent() ? view.get().getTiming().isShown() : false;
			case BY_TAN -> Renderer.getByTan();
			case GO_BEHIND -> Renderer.getGoBehind();
			case INFLATE -> Sampler.getInflate();
			case OVERLAP -> Renderer.getOverlap();
			case MAX_POINTS -> view.map(PerfView::getTiming).map(TimeSpan::getMaxTime).orElse(1000 * 10000L);
			case HISTO_POINTS -> frozen;
			case HISTO_SPIKES -> ratio;
			case RANGE_START -> view.map(PerfView::getRangeStart).orElse(0);
			case RANGE_END -> view.map(PerfView::getRangeEnd).orElse(50);
			case PERF -> {
				double front = view.map(PerfView::getFrontStats).map(DoubleSummaryStatistics::getAverage).orElse(Double.NaN);
				double rear = view.map(PerfView::getRearStats).map(DoubleSummaryStatistics::getAverage).orElse(Double.NaN);
				
				DoubleSummaryStatistics e = ChunkNode.getQueueStats();
				double avg = e.getAverage();
				double avgQ = 1000/avg/1000000d;
				DoubleSummaryStatistics w = ChunkNode.getAddStats();
				double avgA = w.getAverage();
				double avgC = 1000/avgA/1000000d;
				
				yield String.format(STRINGS[2], front, rear, 1000000d*avg, avgQ, 1000000d*avgA, avgC);
			}
			case OLD_SORT -> view.map((v) -> v.isOldSort()).orElse(false);
			case FREEZE_UPDATE -> PerfView.freezeUpdate.get();
			default -> Bindings.super.getValue(key);
		};
	}

	@Override
	public boolean setValue(Button key, Object value, boolean toggle) {
		Setting setting = Setting.of(key);
		Optional<PerfView> view = findView();
		if(setting == null) return false;
		switch(setting) {
			case COLORIZE_NODES -> PerfView.setColorizeNodes((boolean) value);
			case SHOW_FRUSTUM -> PerfView.setShowFrustum((boolean) value);
			case SHOW_BB -> {
				if(view.isPresent()) 
					view.get().getTiming()
						.setShown((boolean) value);
			}
			case OLD_SORT -> {
				view.ifPresent((v) -> v.setOldSort((boolean) value));
			}
			case FREEZE_UPDATE -> PerfView.freezeUpdate.set((boolean) value);
			case WALK_METHOD -> view.ifPresent((v) -> v.setColorMode((ColorMode) value));
			case GO_BEHIND -> Renderer.setGoBehind(((Number) value).doubleValue());
			case BY_TAN -> Renderer.setByTan((boolean) value);
			case INFLATE -> Sampler.setInflate(((Number)value).doubleValue());
			case OVERLAP -> Renderer.setOverlap(((Number) value).doubleValue());
			case HISTO_POINTS -> {
				frozen = (boolean) value;
				refreshIcon();
			}
			case HISTO_SPIKES -> {
				ratio = CollectionUtils.clamp(((Number)value).doubleValue(), 0.0, 1.0);
				refreshIcon();
			}
			case RANGE_START -> {
				int start = ((Number)value).intValue();
				view.ifPresent((v) -> v.setRangeStart(start));
			}
			case RANGE_END -> {
				int end = ((Number)value).intValue();
				view.ifPresent((v) -> v.setRangeEnd(end));
			}
			case MAX_POINTS -> {
				double val = ((Number) value).doubleValue()/1000000.0;
				if(val > 1) Optional.of(AppContext2.current()).ifPresent(app -> app.setScale(val, true));
				else Optional.of(AppContext2.current()).ifPresent(app -> app.setScale(1, true));
				
			}
			case METHOD -> {
				if(value instanceof CullMode) {
					if(view.isPresent()) view.get().setCullMode((CullMode) value, true);
				}
			}
			default -> {
				return false;
			}
		}
		
		view.ifPresent(PerfView::refresh);
		view.ifPresent(PerfView::repaint);
		return true;
	}

	@Override
	public Availability getState(Button key, Object value) {
		return Availability.ENABLED;
	}
	
	private Optional<PerfView> findView() {
		// first perf view found among the 3D views
		return Optional.of(AppContext2.current()).map((app) -> {
			for(ItemSource i : app.getViews(ViewType.VIEW3D)) {
				PerfView view = i.getContent().getCanvas().getPerfView();
				if(view != null) return view;
			}
			return null;
		});
	}
}
