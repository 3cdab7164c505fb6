/*
 * Lets the user pick a school from those stored for the province saved in preferences under
 * "school_area". onCreate wires the views, keeps the search box disabled and the letter bar
 * hidden, then starts SchoolLoadTask. On a worker thread, the task queries the database, stores
 * every name in schools, groups names by the uppercase first letter of their pinyin, and sorts
 * both the groups and the names in them. It publishes the group letters to the side bar first,
 * then fills the grouped list and the search adapter on the UI thread. Both lists report a chosen
 * school through the same selectListener.
 */
package com.daldetec.loan.ui;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldetec.loan.AppContext;
import com.daldetec.loan.R;
import com.daldetec.loan.adapter.GroupAreaAdapter;
import com.daldetec.loan.adapter.GroupAreaAdapter.AreaGroup;
import com.daldetec.loan.adapter.SuggestionAdapter;
import com.daldetec.loan.custom.view.SideBar;
import com.daldetec.loan.db.DaldeTecDBHelper;
import com.daldetec.loan.db.DaldeTecDao;
import com.daldetec.loan.model.db.SchoolName;
import com.daldetec.loan.utils.PinyinHelper;
import com.daldetec.loan.utils.PinyinHelper.PinyinToken;
import com.daldetec.maf.utils.PrefsUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 学校选择界面
 *
 */
public class SchoolChoiceActivity extends BaseActivity
{
    ExpandableListView groupList;
    ListView matchList;

    EditText keyWordsInput;
    ImageView clearKeyWordsButton;

    SuggestionAdapter matchAdapter;
    GroupAreaAdapter groupAdapter;

    /**
     * This holds the flat list of names. It is written by the background task and handed to
     * matchAdapter in onPostExecute, and stays null until then.
     */
    private List<String> schools;

    /**
     * 学校搜索并选择的监听器
     */
    private SuggestionAdapter.OnSuggestionClickListener selectListener = new SchoolChoiceListener(this);

    private SideBar indexBar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppd_activity_school_choice);

        initTitleBar();
        initServices();
        loadSchools();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected String getTitleText() {
        return "选择学校";
    }

    /**
     * 初始化自定义视图服务
     */
    private void initServices()
    {
        initKeyWords();
        initClearButton();
        initMatchList();
        initGroupList();
        initIndexBar();
    }

    /**
     * 初始化关键字搜索框
     */
    private void initKeyWords()
    {
        keyWordsInput = (EditText) findViewById(R.id.et_school_choice_key_words);
        // Typing stays disabled until onPostExecute enables it, so the watcher never filters
        // before the names are loaded.
        keyWordsInput.setEnabled(false);
        keyWordsInput.addTextChangedListener(new KeyWordsWatcher(this));
    }

    /**
     * 初始化关键字搜索框右侧的清除按钮
     */
    private void initClearButton()
    {
        clearKeyWordsButton = (ImageView) findViewById(R.id.iv_school_choice_key_words_clean);
        clearKeyWordsButton.setOnClickListener(new SchoolSearchClearListener(this));
    }

    /**
     * 初始化模糊查找视图
     */
    private void initMatchList()
    {
        matchList = (ListView) findViewById(R.id.lv_school_choice_match);
        matchAdapter = new SuggestionAdapter(this, selectListener);
        matchList.setAdapter(matchAdapter);
    }

    /**
     * 初始化学校分组视图
     */
    private void initGroupList()
    {
        groupList = (ExpandableListView)findViewById(R.id.elv_school_choice_group);
        groupList.setOnGroupClickListener(new SchoolGroupClickListener(this));
        groupAdapter = new GroupAreaAdapter(this, groupList, selectListener);
        groupList.setAdapter(groupAdapter);
    }

    /**
     * 初始化字母索引栏
     */
    private void initIndexBar()
    {
        indexBar = (SideBar) findViewById(R.id.sb_school_choice_index);
        // The bar stays hidden until its letters are loaded and onPostExecute makes it visible.
        indexBar.setVisibility(View.GONE);
        indexBar.setOnTouchingLetterChangedListener(new SchoolLetterListener(this));

        TextView indexDiv = (TextView) findViewById(R.id.tv_school_choice_index);
        indexBar.setTextView(indexDiv);
    }

    /**
     * 加载学校列表
     */
    private void loadSchools()
    {
        SchoolLoadTask schoolLoadTask = new SchoolLoadTask();

        // From Honeycomb on, plain execute runs tasks one at a time, so the thread pool executor
        // lets this task start without waiting behind other AsyncTasks.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            schoolLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else
        {
            schoolLoadTask.execute();
        }

    }

    /**
     * 学校数据加载任务
     */
    public class SchoolLoadTask extends AsyncTask<Void, String[], List<AreaGroup>>
    {
        @Override
        protected List<AreaGroup> doInBackground(Void... params)
        {
            //查询所在地区的学校
            List<SchoolName> schoolList = querySchools();

            //获取学校名称列表
            schools = extractSchoolNames(schoolList);

            //根据学校名称首字母获取分组，并查询学校名称
            HashMap<String, List<String>> groupMap = groupByInitial(schoolList);

            //构建视图数据
            List<AreaGroup> groups = buildGroups(groupMap);

            // The titles come from the already sorted groups, so the side bar letters follow the
            // same order as the list groups.
            String[] keys = extractGroupTitles(groups);

            // The letters reach the UI thread before the groups are returned, so the index bar can
            // redraw before the list is filled.
            publishProgress(keys);

            return groups;
        }

        @Override
        protected void onProgressUpdate(String[]... values)
        {
            String[] keys = values[0];

            if( indexBar != null)
            {
                // letters is set through the class, so the array is shared by every SideBar rather
                // than held by this one view.
                SideBar.letters = keys;
                indexBar.postInvalidate();
            }
        }

        @Override
        protected void onPostExecute(List<AreaGroup> values)
        {
            // This runs on the UI thread after doInBackground, so the schools field written in the
            // background is already set when it is handed to the adapter.
            groupAdapter.setGroups(values);
            indexBar.setVisibility(View.VISIBLE);
            keyWordsInput.setEnabled(true);
            matchAdapter.setItems(schools);
        }
    }

    /**
     * 查询学校
     */
    private List<SchoolName> querySchools()
    {
        // If the query throws, an empty list is returned and every later step sees no schools. A
        // null from the DAO without an exception is returned as it is.
        List<SchoolName> schools = null;
        try
        {
            //1 学校数据对应的区域
            String lastSchoolArea = PrefsUtils.getString(AppContext.getContext(), "school_area");
            //2 打开数据库
            SQLiteDatabase db = DaldeTecDBHelper.getInstance().openDatabase();
            //3 获取指定地区的地市对应的学校列表
            schools = DaldeTecDao.getSchoolNameListByProvinceName(db, lastSchoolArea);
            //4 关闭数据库
            DaldeTecDBHelper.closeDatabase(db);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            if (schools == null)
            {
                schools = new ArrayList<SchoolName>();
            }
        }

        return schools;
    }

    /**
     * 获取全部学校名称列表
     */
    private List<String> extractSchoolNames(List<SchoolName> schoolList)
    {
        // A null list gives null and an empty list gives an empty list, keeping the same order as
        // the query result.
        List<String> schoolNames = null;

        if( schoolList != null)
        {
            schoolNames = new ArrayList<String>();

            for( int i = 0; i < schoolList.size(); i++)
            {
                schoolNames.add(schoolList.get(i).getSchool());
            }
        }

        return schoolNames;
    }

    /**
     * 学校名称根据首拼分组
     */
    private HashMap<String, List<String>> groupByInitial(List<SchoolName> schoolList)
    {
        HashMap<String, List<String>> groupMap = null;

        if(schoolList != null)
        {
            groupMap = new HashMap<String, List<String>>();

            for( SchoolName school : schoolList)
            {
                //获取学校的拼音
                String pinyin = toPinyin(school.getSchool());

                // replace changes every "zhongqing" in the string, but only the first letter is
                // used below. For example, "zhongqingdaxue" becomes "chongqingdaxue" and the
                // school lands in group C instead of Z.
                if(!TextUtils.isEmpty(pinyin) && pinyin.startsWith("zhongqing"))
                {
                    //“重庆”按chongqing归类
                    pinyin = pinyin.replace("zhongqing", "chongqing");
                }

                // The key is the first pinyin character, uppercased. For example, "beijingdaxue"
                // gives "B", and a name whose pinyin starts with a digit keeps that digit as its
                // key.
                String schoolPinyinIndex = String.valueOf(pinyin.toUpperCase().charAt(0));

                if(groupMap.containsKey(schoolPinyinIndex))
                {
                    groupMap.get(schoolPinyinIndex).add(school.getSchool());
                }
                else
                {
                    List<String> group = new ArrayList<String>();

                    group.add(school.getSchool());

                    groupMap.put(schoolPinyinIndex, group);
                }
            }
        }

        return groupMap;
    }

    /**
     * 根据分组构建delegate层数据
     */
    private List<AreaGroup> buildGroups(HashMap<String, List<String>> groupMap)
    {
        List<AreaGroup> groups = null;

        if(groupMap != null)
        {
            groups = new ArrayList<AreaGroup>();

            // Keys are sorted in plain String order, e.g. "A" before "B" and digits before
            // letters.
            Object[] keys = groupMap.keySet().toArray();

            Arrays.sort(keys);

            for( int i = 0; i < keys.length; i++)
            {
                AreaGroup areaGroup = new AreaGroup();
                areaGroup.title = String.valueOf(keys[i]);

                List<String> sortedNames = groupMap.get(keys[i]);
                // The list in the map is sorted in place using the Chinese-locale Collator. The
                // same list object becomes the group's schools.
                Collections.sort(sortedNames, Collator.getInstance(Locale.CHINA));
                areaGroup.schools = sortedNames;

                groups.add(areaGroup);
            }
        }

        return groups;
    }

    /**
     * 构建group标题
     */
    private String[] extractGroupTitles(List<AreaGroup> groups)
    {
        String[] keys = new String[groups.size()];

        for( int i = 0; i < groups.size(); i++)
        {
            keys[i] = groups.get(i).title;
        }

        return keys;
    }

    /**
     * 将中文转换成拼音
     */
    private String toPinyin(String chinese)
    {
        // Tokens of type 2 contribute their target text and all other tokens their source text,
        // joined in order and lowercased. A null or empty token list yields "".
        List<PinyinToken> grabbedPinyins = PinyinHelper.getInstance().get(chinese);

        StringBuilder prefixBuilder = new StringBuilder();

        if( grabbedPinyins != null && grabbedPinyins.size() > 0)
        {
            for( PinyinToken token : grabbedPinyins)
            {
                if( 2 == token.type)
                {
                    prefixBuilder.append(token.target);
                }
                else
                {
                    prefixBuilder.append(token.source);
                }
            }
        }

        return prefixBuilder.toString().toLowerCase();
    }
}
