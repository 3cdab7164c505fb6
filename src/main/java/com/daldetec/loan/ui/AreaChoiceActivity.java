/*
 * Shows school areas grouped by the first letter of their pinyin, with a letter index and a
 * keyword search list. onCreate wires the views with search disabled and the index hidden.
 * AreaLoadTask then reads the areas from the database off the main thread, builds sorted letter
 * groups and the index, publishes the index, and finally fills both adapters and enables search. A
 * database failure yields null, which each build step passes on unchanged.
 */
package com.daldetec.loan.ui;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldetec.loan.R;
import com.daldetec.loan.adapter.GroupAreaAdapter;
import com.daldetec.loan.adapter.GroupAreaAdapter.AreaGroup;
import com.daldetec.loan.adapter.SuggestionAdapter;
import com.daldetec.loan.custom.view.SideBar;
import com.daldetec.loan.db.DaldeTecDBHelper;
import com.daldetec.loan.db.DaldeTecDao;
import com.daldetec.loan.model.db.SchoolArea;
import com.daldetec.loan.utils.PinyinHelper;
import com.daldetec.loan.utils.PinyinHelper.PinyinToken;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class AreaChoiceActivity extends BaseActivity {

	EditText keyWordsInput;
	ImageView clearButton;
	ListView matchList;
	ExpandableListView groupList;

	private SideBar sideBar;

	GroupAreaAdapter groupAdapter;
	SuggestionAdapter matchAdapter;
	
	/**
	 * Written on the loader thread and read in showAreas; AsyncTask makes doInBackground's writes
	 * visible to onPostExecute.
	 */
	private List<String> matchAreas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ppd_activity_area_choice);

		this.initTitleBar();
		//页面元素初始化
		this.initServices();
		//加载地区列表数据,异步加载
		this.loadAreas();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected String getTitleText() {
		return "选择地区";
	}

	private void initServices() {
		//初始化输入框
		this.initKeyWords();
		//初始化清空输入框文本按钮
		this.initClearButton();
		//初始化搜索结果list
		this.initMatchList();
		//初始化默认list
		this.initGroupList();
		//初始化默认list索引
		this.initSideBar();
	}

	private void initKeyWords() {
		this.keyWordsInput = (EditText) findViewById(R.id.et_area_choise_key_words);
		//默认搜索框禁用
		this.keyWordsInput.setEnabled(false);
		//keyword监听
		this.keyWordsInput.addTextChangedListener(new KeywordTextWatcher(this));
	}

	private void initClearButton() {
		this.clearButton = (ImageView) findViewById(R.id.iv_area_choice_key_words_clean);
		this.clearButton.setOnClickListener(new AreaClearClickListener(this));
	}

	private void initMatchList() {
		this.matchList = (ListView) findViewById(R.id.lv_area_choise_match);
		// adapterCallback is a field initialiser, so it is already set here even though it is
		// declared at the end of the class.
		this.matchAdapter = new SuggestionAdapter(this, adapterCallback);
		this.matchList.setAdapter(matchAdapter);
	}

	private void initGroupList() {
		this.groupList = (ExpandableListView) findViewById(R.id.elv_area_choise_group);
		this.groupList.setOnGroupClickListener(new AreaGroupClickBlocker(this));
		this.groupAdapter = new GroupAreaAdapter(this, groupList, adapterCallback);
		this.groupList.setAdapter(groupAdapter);
	}

	
	private void initSideBar() {
		this.sideBar = (SideBar) findViewById(R.id.sb_area_choise_index);
		// Hidden until showAreas, once the letters are known.
		this.sideBar.setVisibility(View.GONE);
		this.sideBar.setOnTouchingLetterChangedListener(new AreaLetterListener(this));
		TextView dialog = (TextView) findViewById(R.id.tv_area_choise_index);
		this.sideBar.setTextView(dialog);
	}
	

	private void loadAreas() {
		AreaLoadTask task = new AreaLoadTask();
		// From Honeycomb, plain execute runs tasks one at a time, so the thread pool keeps this
		// load from waiting behind other AsyncTasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}

	private List<SchoolArea> queryAreas() {
		List<SchoolArea> areas = null;
		try {
			SQLiteDatabase db = DaldeTecDBHelper.getInstance().openDatabase();
			areas = DaldeTecDao.getSchoolAreaList(db);
			DaldeTecDBHelper.closeDatabase(db);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return areas;
	}

	private List<String> extractNames(List<SchoolArea> areas) {
		List<String> names = null;
		if (areas != null) {
			names = new ArrayList<String>();
			for (int i = 0; i < areas.size(); i++) {
				names.add(areas.get(i).getArea());
			}
		}
		return names;
	}

	private HashMap<String, List<String>> groupByInitial(List<SchoolArea> areas) {
		HashMap<String, List<String>> groupMap = null;
		if (areas != null) {
			groupMap = new HashMap<String, List<String>>();
			for (SchoolArea item : areas) {
				// Example: "zhongqingshi" is rewritten to "chongqingshi", so that area lands in
				// group C instead of Z.
				String pinyin = toPinyin(item.getArea());
				if ("zhongqingshi".equals(pinyin)) {
					pinyin = "chongqingshi";
				}

				// The upper-cased first pinyin letter is the group key; inside each group, areas
				// keep their original names.
				String initialChar = String.valueOf(pinyin.toUpperCase().charAt(0));
				if (groupMap.containsKey(initialChar)) {
					groupMap.get(initialChar).add(item.getArea());
				} else {
					List<String> subItems = new ArrayList<String>();
					subItems.add(item.getArea());
					groupMap.put(initialChar, subItems);
				}
			}
		}

		return groupMap;
	}

	private List<GroupAreaAdapter.AreaGroup> buildGroups(HashMap<String, List<String>> map) {
		List<GroupAreaAdapter.AreaGroup> groups = null;
		if (map != null) {
			groups = new ArrayList<GroupAreaAdapter.AreaGroup>();
			// Keys are Strings, so Arrays.sort orders the groups alphabetically, with A before B.
			Object[] keys = map.keySet().toArray();
			Arrays.sort(keys);
			for (int i = 0; i < keys.length; i++) {
				GroupAreaAdapter.AreaGroup item = new GroupAreaAdapter.AreaGroup();
				item.letter = String.valueOf(keys[i]);
				List<String> areas = map.get(keys[i]);
				// Sorts the map's own lists in place with Chinese collation, and each group keeps
				// a reference to its list.
				Collections.sort(areas, Collator.getInstance(Locale.CHINA));
				item.areas = areas;
				groups.add(item);
			}
		}
		return groups;
	}

	private String[] toIndexArray(List<GroupAreaAdapter.AreaGroup> groups) {
		String[] indexes = null;
		if (groups != null) {
			// Same order as groups, so index entry i names group i.
			indexes = new String[groups.size()];
			for (int i = 0; i < groups.size(); i++) {
				indexes[i] = groups.get(i).letter;
			}
		}
		return indexes;
	}

	private String toPinyin(String text) {
		List<PinyinToken> tokens = PinyinHelper.getInstance().tokenize(text);
		StringBuilder buffer = new StringBuilder();
		if (tokens != null && tokens.size() > 0) {
			for (PinyinToken token : tokens) {
				// Tokens of type 2 contribute their alternate form and all others their raw text;
				// the joined result is lower-cased.
				if (2 == token.type) {
					buffer.append(token.alternate);
				} else {
					buffer.append(token.text);
				}
			}
		}
		return buffer.toString().toLowerCase();
	}

	public class AreaLoadTask extends AsyncTask<Void, String[], List<AreaGroup>> {

		@Override
		protected List<AreaGroup> doInBackground(Void... params) {
			return loadInBackground(params);
		}

		@Override
		protected void onPostExecute(List<AreaGroup> result) {
			showAreas(result);
		}

		@Override
		protected void onProgressUpdate(String[]... values) {
			updateIndex(values);
		}

		protected List<AreaGroup> loadInBackground(Void... params) {
			List<SchoolArea> areas = queryAreas();
			// Raw names, in database order, feed the search suggestions.
			AreaChoiceActivity.this.matchAreas = extractNames(areas);

			HashMap<String, List<String>> groupMap = groupByInitial(areas);
			List<AreaGroup> groups = buildGroups(groupMap);

			String[] indexes = toIndexArray(groups);
			// Sends the letters to onProgressUpdate on the main thread, so the side bar can redraw
			// before the groups are shown.
			this.publishProgress(indexes);
			return groups;
		}

		protected void updateIndex(String[]... values) {
			String[] indexes = values[0];
			if (sideBar != null && indexes != null) {
				// letters is static on SideBar, so this replaces the index for every SideBar.
				SideBar.letters = indexes;
				sideBar.postInvalidate();
			}
		}

		/**
		 * Runs on the main thread after loading. Search stays disabled until here, so typing only
		 * starts once matchAreas is set.
		 */
		protected void showAreas(List<AreaGroup> groups) {
			//地区数据设置
			groupAdapter.setItems(groups);
			//地区索引展示
			sideBar.setVisibility(View.VISIBLE);
			//默认搜索框启用
			keyWordsInput.setEnabled(true);
			//匹配数据设置
			matchAdapter.setItems(matchAreas);
		}

	}

	// 列表点击事件回调
	private SuggestionAdapter.OnSuggestionClickListener adapterCallback = new AreaChoiceResultListener(this);

}
