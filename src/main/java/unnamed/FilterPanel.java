/*
 * Provides a search bar that filters rows in listening tables. Typed text plus the checked filter
 * check boxes become an OR chain of conditions, which is sent to every registered TreeKeyListener
 * through filterApplied. A blank or placeholder submit, the clear button or Escape calls reset,
 * which sends filterCleared and restores the idle look. The constructor parses the filter
 * definitions before building the layout, because the check boxes are built from the parsed maps.
 */
package unnamed;

import annotations.NonNull;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.event.EventListenerList;

import net.miginfocom.swing.MigLayout;

/**
 * 검색어 입력 필드, 필터 체크 박스 토글, 제출/초기화 버튼으로 구성된 필터 패널.
 * 필터가 적용되거나 해제되면 등록된 리스너에 통지한다.
 */
public class FilterPanel extends JPanel {
	
	/**
	 * Table of interned strings filled once by the static block below; every key, layout
	 * constraint, icon name and message key in the class is read from it by index.
	 */
	private static final String[] strings;
	
	// 암호화된 문자열 테이블 복호화
	static {
		// Each segment is XORed with key ^ mask, where the mask cycles through seven values by
		// character index. The character after a segment gives the next segment's length. When the
		// first block runs out, a second block with its own key and starting length is processed,
		// and then the loop stops.
		final String[] decoded = new String[47];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char partLength = '\r';
		int key = 41;
		boolean secondBlock = false;
		int position = -1;
		while (true) {
			final String part = data.substring(++position, position + partLength);
			final char[] chars = part.toCharArray();
			int index = 0;
			do {
				final int mask;
				switch (index % 7) {
					case 0:
						mask = 64;
						break;
					case 1:
						mask = 32;
						break;
					case 2:
						mask = 120;
						break;
					case 3:
						mask = 90;
						break;
					case 4:
						mask = 124;
						break;
					case 5:
						mask = 59;
						break;
					default:
						mask = 59;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += partLength) < dataLength) {
				partLength = data.charAt(position);
				continue;
			}
			if (secondBlock) {
				break;
			}
			data = "";
			dataLength = "".length();
			partLength = '\n';
			position = -1;
			key = 9;
			secondBlock = true;
		}
		strings = decoded;
	}
	
	private static final Font font = new Font(//
			strings[39], //
			0, //
			11 //
	);
	
	// 데이터 관련
	private final static String labelKey = strings[25];
	/**
	 * These static keys are the map keys that applyFilter uses to read each parsed filter's field,
	 * target, match mode and check box.
	 */
	private final static String fieldKey = strings[18];
	
	// 필터 관련
	private final static String targetKey = strings[29];
	private final static String operatorKey = strings[21];
	private final static String checkBoxKey = strings[31];
	
	private final static String iconSet = strings[10];
	
	// === 필드 ===
	AppContext2 owner;
	
	/**
	 * Enabled only while a filter is active, or by enableInput when the field holds real input.
	 */
	private JButton clearButton;
	private JButton submitButton;
	JToggleButton toggleButton;
	JTextField textField;
	/**
	 * The placeholder is stored as the field's actual text, so hasInput, submit and escapeAction
	 * compare against it to tell idle from typed input.
	 */
	String placeholder = Messages.get(strings[42], new Object[0]);
	Color color = null;
	private Color placeholderColor = Color.GRAY;
	private Color activeColor = Color.BLUE;
	/**
	 * Becomes true on the first successful submit and false on reset; it guards the one-time
	 * styling and Escape binding in submit.
	 */
	private boolean filterActive = false;
	private ArrayList<PropertyMap> filters = null;
	private final EventListenerList listeners = new EventListenerList();
	private String[] selectedValues = null;
	
	// === Listener 관리 (EventListenerList 사용) ===
	public void addFilterListener( //
			TreeKeyListener listener //
	) {
		// EventListenerList keeps duplicates, so without this identity check a table set twice
		// would receive every event twice.
		for (final TreeKeyListener l : listeners
				.getListeners(TreeKeyListener.class)) {
			if (l != listener) continue;
			return;
		}
		
		listeners.add(TreeKeyListener.class, listener);
	}
	
	public void removeFilterListener( //
			TreeKeyListener listener //
	) {
		listeners.remove(TreeKeyListener.class, listener);
	}
	
	public TreeKeyListener[] getFilterListeners() {
		return listeners.getListeners(TreeKeyListener.class);
	}
	
	/** Lets {@code table} filter its rows by this panel: it is told of each filter applied or cleared. */
	public void setTable(TreeKeyListener table) {
		addFilterListener(table);
	}
	
	/** Stops filtering the tables set before. */
	public void release() {
		// Removes every registered listener, including ones added through addFilterListener.
		for (TreeKeyListener table : getFilterListeners())
			removeFilterListener(table);
	}

	/** Same as {@link #setTable(TreeKeyListener)}. */
	public void a(TreeKeyListener table) {
		setTable(table);
	}
	
	// === 내부 ActionListener (Escape 키 처리) ===
	
	ActionListener escapeAction = event -> {
		// Only resets when something other than the placeholder is shown. The owner is told of
		// Escape in either case.
		if (!textField.getText().equals(placeholder)) {
			reset();
			textField.setText(placeholder);
		}
		if (owner != null) {
			owner.escapePressed();
		}
	};
	
	private void bindEscapeKey() {
		// WHEN_IN_FOCUSED_WINDOW makes Escape fire from anywhere in the window. It is bound on the
		// first submit and unbound on reset, so it acts only while a filter is active.
		final KeyStroke keyStroke = KeyStroke.getKeyStroke(//
				KeyEvent.VK_ESCAPE, 0);
		registerKeyboardAction(escapeAction, keyStroke,
				WHEN_IN_FOCUSED_WINDOW);
	}
	
	private void unbindEscapeKey() {
		unregisterKeyboardAction(//
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
	}
	
	// === 생성자 ===
	public FilterPanel( //
			AppContext2       owner, //
			@NonNull String[] filters //
	) {
		this(owner, filters, null);
	}
	
	/** A panel of the application (the media browser's session {@code session} runs in it). */
	public FilterPanel(App2 session, @NonNull String[] filters) {
		this(AppContext2.getInstance(), filters, null);
	}

	/** A panel whose owner is the view of the front end {@code config}. */
	public FilterPanel(AppContext3 config, @NonNull String[] filters) {
		this(config.getView(), filters, null);
	}
	
	/**
	 * @param filters
	 *                 필터 정의 목록 (항목 하나가 필터 하나)
	 * @param selectedValues
	 *                 처음에 선택할 필드 이름 목록 (비어 있으면 모두 선택)
	 */
	public FilterPanel( //
			AppContext2       owner, //
			@NonNull String[] filters, //
			String[]          selectedValues //
	) {
		// Filters and selected values must be set before buildLayout, because buildFilterPanel
		// loops over the parsed filters and isSelectedValue reads selectedValues.
		this.owner = owner;
		this.filters = parseFilters(filters);
		this.selectedValues = selectedValues;
		buildLayout();
	}
	
	/**
	 * Turns each definition string into one PropertyMap, so the list length equals the array
	 * length. A part that does not split into exactly two pieces is skipped, and an unknown key is
	 * logged and ignored.
	 */
	private static ArrayList<PropertyMap> parseFilters( //
			@NonNull String[] filters //
	) {
		final ArrayList<PropertyMap> f = new ArrayList<PropertyMap>();
		for (int k = 0; k < filters.length; k++) {
			//필터 여러개가 리스트로 들어옴
			final String[] filterItem = filters[k].trim().split("");
			final PropertyMap m = new PropertyMap();
			for (int i = 0; i < filterItem.length; i++) {
				final String[] entry = filterItem[i].trim().split("");
				if (entry.length != 2) continue;
				final String key = entry[0].trim();
				final String value = entry[1].trim();
				if (key.equals(strings[15])) {
					// The label goes through a message lookup, and the raw value is kept when the
					// condition below holds.
					String v = Messages.get(strings[12] + value, //
							new Object[0]);
					if (v.startsWith("")) v = value;
					m.put(labelKey, v);
				} else if (key.equals(strings[35])) {
					m.put(fieldKey, value);
				} else if (key.equals(strings[41])) {
					m.put(strings[46], //
							FilterCondition.parseTarget(value));
				} else if (key.equals(strings[3])) {
					m.put(strings[26], //
							FilterCondition.parseMatchMode(value));
				} else {
					Log.logger.warn(strings[23], key);
				}
			}
			// Added even when no entry matched, so every definition still gets a check box.
			f.add(m);
		}
		return f;
	}
	
	// === 레이아웃 구성 (메서드 분리) ===
	private void buildLayout() {
		/*@formatter:off*/
		setLayout(new MigLayout( //
				strings[1], // layout
				strings[6], // columns
				strings[13]  // rows
				));
		
		
		// The inner panel holds the search row; buildFilterPanel adds the check box panel to this
		// panel directly, not to the inner one.
		JPanel panel = new JPanel();
		add(panel, strings[38]);
		/*@formatter:off*/
		
		panel.setLayout(new MigLayout( //             panel
				strings[33], // layout
				strings[8], // columns
				strings[34]  // rows
				));
		/*@formatter:on*/
		
		// 1. 검색 필드
		buildSearchField(panel);
		
		// 2. 필터 패널
		buildFilterPanel(panel);
		
		// 3. 제출 버튼 (icon)
		buildSubmitButton(panel);
		
		// 4. 클리어 버튼 (icon)
		buildClearButton(panel);
	}
	
	private void buildSearchField(JPanel panel) {
		textField = new JTextField();
		textField.setFont(font);
		textField.setText(placeholder);
		textField.setToolTipText(Messages.get( //
				strings[43], new Object[0] //
		));
		
		// Gray text marks the placeholder; submit switches to activeColor and reset switches back.
		textField.setForeground(placeholderColor);
		
		panel.add(textField, strings[27]);
		
		textField.setColumns(10);
		
		textField.addFocusListener(createFocusHandler());
		
		textField.addKeyListener(new SelectAndRefreshKeyListener(this));
	}
	
	private FocusAdapter createFocusHandler() {
		return new SearchFocusListener(this);
	}
	private void buildSubmitButton(JPanel panel) {
		submitButton = new JButton();
		submitButton.setFocusPainted(false);
		submitButton.setIcon(//
				IconLoader.getIcon( //
						iconSet, //
						strings[45], //
						12 //
				) //
		);
		submitButton.setToolTipText(Messages.get( //
				strings[5], new Object[0] //
		));
		submitButton.setEnabled(true);
		
		// The submit button stays enabled; submit itself decides between applying and resetting.
		submitButton.addActionListener(event -> {
			// 선택된 검색 대상과 필터 조건에 따라 필터링 수행
			submit();
		});
		
		panel.add(submitButton, strings[0]);
	}
	
	private void buildClearButton(JPanel panel) {
		clearButton = new JButton();
		clearButton.setFocusPainted(false);
		clearButton.setIcon(//
				IconLoader.getIcon( //
						iconSet, //
						strings[7], //
						12 //
				) //
		);
		clearButton.setToolTipText(Messages.get( //
				strings[19], new Object[0] //
		));
		// Off until a filter is applied, because there is nothing to clear yet.
		clearButton.setEnabled(false);
		
		// Uses the same reset as Escape, so listeners receive filterCleared.
		clearButton.addActionListener(event -> {
			reset();
			textField.setText(placeholder);
			textField.setForeground(placeholderColor);
		});
		
		panel.add(clearButton, strings[16]);
	}
	
	private void buildFilterPanel(JPanel panel) {
		// 필터 패널 (항상 생성하되 visible 설정)
		JPanel filterPanel = new JPanel();
		filterPanel.setBorder(null);
		filterPanel.setVisible(false); // 초기 visible 설정
		filterPanel.setLayout(new MigLayout( //
				"", //
				strings[11], //
				strings[2] //
		));
		add(filterPanel, strings[17]);
		
		// Each check box is stored back into its filter's map so the filter and its box stay
		// paired.
		JCheckBox[] checkBox = new JCheckBox[filters.size()];
		// 필터마다 체크 박스를 만들어 해당 필터 항목에 저장
		int i = 0;
		for (PropertyMap filter : filters) {
			/*@formatter:off*/
			final String     label        = (String)     filter.get(strings[36]);
			final String     propertyName = (String)     filter.get(strings[37]);
			
			checkBox[i]                    = new JCheckBox(label);
			
			                 filter.put(strings[22], checkBox[i]);
			
			// 변경 시 바로 필터 적용
			checkBox[i]    .addActionListener(event -> {
				// Every tick or untick re-runs submit, so the filter updates at once, or resets if
				// the field holds only the placeholder.
				submit();
			});
			
			// 초기 상태 설정
			checkBox[i]    .setSelected(isSelectedValue(//
					propertyName //
					));
			
			// Appending the counter gives each check box its own cell: the first box uses 0, the
			// second 1, and so on.
			filterPanel    .add(checkBox[i], //
				strings[40] //
					+ i         //
					+ strings[24] //
					);
			/*@formatter:on*/
			
			i++;
		}
		
		// 토글 버튼
		toggleButton = new JToggleButton();
		toggleButton.setFocusPainted(false);
		toggleButton.setIcon(//
				IconLoader.getIcon( //
						strings[9], //
						strings[28], //
						12 //
				) //
		);
		toggleButton.setRolloverIcon(//
				IconLoader.getIcon( //
						iconSet, //
						strings[14], //
						12 //
				) //
		);
		toggleButton.setSelectedIcon(//
				IconLoader.getIcon( //
						iconSet, //
						strings[4], //
						12 //
				) //
		);
		toggleButton.setToolTipText(Messages.get( //
				strings[44], new Object[0] //
		));
		
		toggleButton.addActionListener(event -> {
			// The check box panel is shown only while the toggle is pressed; it starts hidden.
			filterPanel.setVisible(toggleButton.isSelected());
		});
		
		panel.add(toggleButton, strings[32]);
	}
	
	/**
	 * A null or empty selection selects every box. Otherwise only listed names are checked, for
	 * example {"name"} checks the "name" box and leaves "size" unchecked.
	 */
	private boolean isSelectedValue(final String realPropertyName) {
		if ( //
		CollectionUtils.isEmpty(selectedValues)) {
			return true;
		}
		
		if (Arrays.asList(selectedValues) //
				.indexOf(realPropertyName) != -1) //
		{
			return true;
		}
		
		return false;
	}
	
	// === 헬퍼 메서드 (메서드 분리) ===
	
	/**
	 * 현재 입력 상태 확인
	 * 
	 * @return 입력이 있으면 true, 없으면 false
	 */
	private boolean hasInput() {
		// Placeholder text counts as no input, like blank text.
		if ( //
				textField.getText().isBlank() //
						|| textField.getText().equals(placeholder) //
		) {
			return false;
		}
		
		return true;
	}
	
	// === Public API ===
	
	/**
	 * 필터 제출 (Enter 키 또는 제출 버튼)
	 */
	final void submit() {
		// Blank or placeholder text is treated as clearing the filter, so listeners get
		// filterCleared instead of an empty filter.
		if (textField.getText().equals(placeholder) || textField.getText() //
				.isBlank()) {
			reset();
			return;
		}
		
		// Trimmed, so leading or trailing spaces never reach the conditions.
		applyFilter(textField.getText().trim());
		
		// 필터 활성화 상태 관리
		if (!filterActive) {
			textField.setForeground(activeColor);
			textField.setFont(new Font( //
					strings[30], //
					Font.BOLD, //
					11 //
			));
			filterActive = true;
			
			bindEscapeKey();
			
			// 버튼 활성화
			clearButton.setEnabled(true);
		}
		
		if (owner != null) {
			// The owner refreshes after each applied filter, not only the first.
			owner.refresh(null);
		}
	}
	
	/**
	 * 필터 초기화 (외부에서 호출 가능)
	 */
	public void reset() {
		// Listeners are told first, before the UI state is restored.
		fireFilterCleared();
		
		// 필터 상태 초기화
		filterActive = false;
		
		// 기본 메시지(placeholder) 복원
		textField.setText(placeholder);
		
		// 핫 키
		unbindEscapeKey();
		
		// 버튼 비활성화
		clearButton.setEnabled(false);
		
		// UI 색상 변경
		textField.setForeground(placeholderColor);
		
		// 폰트 복원
		textField.setFont(font);
		
		// Puts the owner's window and this panel back to the default cursor.
		final Cursor cursor = new Cursor(Cursor.DEFAULT_CURSOR);
		if ( //
		owner != null && owner.getWindow() != null) {
			owner.getWindow().setCursor(cursor);
		}
		
		setCursor(cursor);
	}
	
	private void applyFilter( //
			final String inputText //
	) {
		// t is the head of the condition chain passed to listeners, and j is its current tail.
		ConditionGroup t = null;
		if ( //
		!CollectionUtils.isEmpty(inputText)) {
			
			ConditionGroup j = null;
			for (final PropertyMap filter : filters) {
				/*@formatter:off*/
				final String        propertyName = (String)        filter.get(fieldKey);
				final FilterTarget  fieldTarget  = (FilterTarget)  filter.get(targetKey);
				final MatchMode     matchMode    = (MatchMode)     filter.get(operatorKey);
				final JCheckBox     checkBox     = (JCheckBox)     filter.get(checkBoxKey);
				
				// Each checked filter adds one condition on the same text. For example, with
				// filters 1 and 3 checked, t becomes group(c1) and group(c3) is appended to it
				// with OR. With none checked, t stays null.
				if (checkBox != null && checkBox.isSelected()){
					final FilterCondition   c = new FilterCondition( //
							propertyName, //
							fieldTarget, //
							inputText, //
							matchMode //
					);
					
					final ConditionGroup    k = new ConditionGroup(c);
					
					
					if (t == null) {
						j =      k;
						t =      j;
						continue;
					}
					j.append(k, //
							LogicalOperator.L_OR //
					);
					
					j =      k;
				}
				/*@formatter:on*/
			}
		}
		
		final PropertyMap option = new PropertyMap();
		// The head group is sent even when null, so listeners must handle a filter with no
		// conditions.
		option.put(strings[20], t);
		
		final FilterEvent event = new FilterEvent(option);
		
		// 리스너에 통지
		for ( //
				final var listener //
				: //
				getFilterListeners() //
		) {
			listener.filterApplied(event);
		}
	}
	
	private void fireFilterCleared() {
		// A cleared event carries no options.
		FilterEvent event = new FilterEvent(null);
		for (TreeKeyListener listener : getFilterListeners()) {
			listener.filterCleared(event);
		}
	}
	
	// === Public API 확장 (입력 활성화/비활성화) ===
	
	/**
	 * 입력 활성화 (편집 가능)
	 */
	public void enableInput() {
		textField.setEditable(true);
		textField.setEnabled(true);
		submitButton.setEnabled(true);
		toggleButton.setEnabled(true);
		
		// 클리어 버튼은 입력이 있는 경우에만 활성화
		if (hasInput()) {
			clearButton.setEnabled(true);
		}
	}
	
	/**
	 * 입력 비활성화 (읽기 전용)
	 */
	public void disableInput() {
		// Turns every control off, including the clear button, even while a filter is active.
		textField.setEditable(false);
		textField.setEnabled(false);
		submitButton.setEnabled(false);
		toggleButton.setEnabled(false);
		clearButton.setEnabled(false);
	}
}
