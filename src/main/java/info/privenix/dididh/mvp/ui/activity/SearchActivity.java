/*
 * Search screen with two states: a record panel of hot words and past queries, and a results panel
 * with one tab and one SearchFragment page per search rule. initData reads the intent extras,
 * builds the rule list and adds a tab per rule, skipping any excluded type. In normal mode it also
 * loads history and hot words in the background. Fragments are created on the first submitted
 * query, in the same order and with the same exclusion as the tabs, so tab i matches page i; later
 * queries reuse them. Each submit moves the query to the front of historyList, which onPause saves
 * joined by "@#@".
 */
package info.privenix.dididh.mvp.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.RxLifecycleUtils;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.widget.QMUIFloatLayout;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import info.privenix.dididh.R;
import info.privenix.dididh.app.BaseObserver;
import info.privenix.dididh.mvp.model.entity.ApiResult;
import info.privenix.dididh.mvp.model.entity.SearchRule;
import info.privenix.dididh.mvp.model.remote.SiteUrls;
import info.privenix.dididh.mvp.model.remote.api.SearchApi;
import info.privenix.dididh.mvp.ui.adapter.ListFragmentPagerAdapter;
import info.privenix.dididh.mvp.ui.fragment.SearchFragment;
import info.privenix.dididh.util.ColorUtil;
import info.privenix.dididh.util.ImageLoader;
import info.privenix.dididh.util.IntentHelper;
import info.privenix.dididh.util.StringUtils;
import info.privenix.dididh.util.settings.SearchHistory;
import info.privenix.dididh.util.settings.SearchRuleSettings;
import info.privenix.dididh.util.settings.UserManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {


	@BindView(R.id.appBarLayout)
	AppBarLayout appBarLayout;
	@BindView(R.id.ll_record)
	LinearLayout ll_record;
	@BindView(R.id.tv_hot)
	TextView tv_hot;
	@BindView(R.id.qfl_hot)
	QMUIFloatLayout qfl_hot;
	@BindView(R.id.tv_his)
	TextView tv_his;
	@BindView(R.id.qfl_his)
	QMUIFloatLayout qfl_his;
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.tabSegment)
	QMUITabSegment mTabSegment;
	@BindView(R.id.viewPager)
	ViewPager mViewPage;
	@BindView(R.id.view_space)
	View view_space;
	@BindView(R.id.ll_list)
	LinearLayout ll_list;
	@BindView(R.id.iv_lock)
	ImageView iv_lock;

	/**
	 * Rule type left out of both tabs and pages; null when no excludeLink extra was given, see
	 * resolveExcludeType.
	 */
	String excludeType;
	/**
	 * The order of this list fixes both tab order and page order.
	 */
	List<SearchRule> searchRules;
	SearchView searchView;
	/**
	 * Query passed in by the intent; when set it is submitted as soon as the menu exists, and back
	 * then closes the screen instead of returning to the record panel.
	 */
	String searchKey;
	ListFragmentPagerAdapter pagerAdapter;
	/**
	 * Newest entry first, at most 10 entries; once the stored history has been read into it,
	 * onPause writes this list back to SearchHistory.
	 */
	List<String> historyList = new ArrayList<>();
	boolean historyLoaded = false;
	/**
	 * Empty until the first submit; afterwards it holds one fragment per tab, in tab order.
	 */
	List<SearchFragment> fragments = new ArrayList<>();
	boolean isDownload = false;


	@Override
	public int initView(@Nullable Bundle savedInstanceState) {
		return R.layout.activity_search;
	}

	@Override
	public void initData(@Nullable Bundle savedInstanceState) {
		searchKey = getIntent().getStringExtra("searchKey");
		excludeType = resolveExcludeType(getIntent().getStringExtra("excludeLink"));
		isDownload = getIntent().getBooleanExtra("isDownload",false);

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(null);
		toolbar.setNavigationOnClickListener(this::closeActivity);

		// Download mode uses only two fixed rules, BDYUN first and then HUAYUAN, and loads neither
		// history nor hot words, so historyLoaded stays false and onPause never writes history.
		if (isDownload){
			searchRules = new ArrayList<>();
			SearchRule magnetRule,baiduRule;
			magnetRule = new SearchRule();
			magnetRule.setName("磁力");
			magnetRule.setType("HUAYUAN");
			baiduRule = new SearchRule();
			baiduRule.setName("百度云");
			baiduRule.setType("BDYUN");
			searchRules.add(baiduRule);
			searchRules.add(magnetRule);
		}else {
			// Normal mode uses the stored rules with a BDYUN rule appended as the last tab.
			searchRules = SearchRuleSettings.getSearchRules();
			SearchRule baiduRule;
			baiduRule = new SearchRule();
			baiduRule.setName("百度云");
			baiduRule.setType("BDYUN");
			searchRules.add(baiduRule);
			loadHistory();
			loadHotWords();
		}


		int spaceStandard = QMUIDisplayHelper.dp2px(ImageLoader.getContext(), 20);
		mTabSegment.setDefaultNormalColor(ColorUtil.getColor(R.color.white));
		mTabSegment.setDefaultSelectedColor(ColorUtil.getColor(R.color.white));
		mTabSegment.setHasIndicator(true);
		mTabSegment.setMode(QMUITabSegment.MODE_SCROLLABLE);
		mTabSegment.setItemSpaceInScrollMode(spaceStandard);
		// Adapter titles are off (false), so the tabs come only from the addTab loop below.
		mTabSegment.setupWithViewPager(mViewPage,false);
		mTabSegment.setPadding(spaceStandard,0,0,0);

		for (SearchRule searchRule:searchRules){
			// This skip is the same as in onQueryTextSubmit; both must stay in step or a tab would
			// show the page of another rule.
			if (StringUtils.isNotEmpty(excludeType) && excludeType.equals(searchRule.getType())){
				continue;
			}
			mTabSegment.addTab(new QMUITabSegment.Tab(searchRule.getName()));
		}

		// Refresh so the added tabs are drawn, then select the first one.
		mTabSegment.notifyDataChanged();
		mTabSegment.selectTab(0);

		// On notched devices the spacer takes the status bar height so the toolbar sits below it;
		// otherwise the spacer is removed.
		if (IntentHelper.hasNotch()) {
			view_space.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, QMUIStatusBarHelper.getStatusbarHeight(this)));
		}else {
			view_space.setVisibility(View.GONE);
		}

		mViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Pages that were not current at submit time only got updateKeyword, so selecting
				// one calls searchIfReady on it.
				SearchFragment fragment = fragments.get(position);
				if(fragment==null) return;
				fragment.searchIfReady();
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// The lock icon shows only while the user is not activated; tapping it opens the lock
		// screen.
		iv_lock.setVisibility(UserManager.isActivated() ? View.GONE: View.VISIBLE);
		iv_lock.setOnClickListener(this::onLockClick);

	}

	/**
	 * Hides the keyboard before finishing and plays the same fade-out as onBackPressed; any
	 * exception is printed and swallowed.
	 */
	private void closeActivity(View view) {
		try {
			QMUIKeyboardHelper.hideKeyboard(searchView);
			finish();
			overridePendingTransition(R.anim.anim_keep,R.anim.pop_fade_out);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private void onLockClick(View view) {
		IntentHelper.openLockScreen(this);
	}


	private void loadHistory(){
		// Reads history on an io thread, binds to the activity lifecycle and delivers on the main
		// thread; the empty string only starts the chain and is ignored by fetchHistory.
		Observable.just("").map(SearchActivity::fetchHistory)
				.subscribeOn(Schedulers.io())
				.compose(RxLifecycleUtils.bindToLifecycle(this))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseObserver() {
					@Override
					public void onNext(Object o) {
						// Set before showHistory's empty check, so even with no stored history
						// onPause will save the queries recorded from now on.
						historyLoaded = true;
						showHistory((List) o);
					}

					public void showHistory(List<String> searchHistory) {
						// tv_his is null once the bindings are cleared, so a late result is
						// dropped.
						if (StringUtils.isEmpty(searchHistory) || tv_his==null){
							return;
						}

						// Loaded entries join historyList so onPause writes them back together
						// with new queries.
						historyList.addAll(searchHistory);
						tv_his.setVisibility(View.VISIBLE);

						for (String text : searchHistory) {
							QMUIRoundButton tagBtn = (QMUIRoundButton) LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_episode, null);
							tagBtn.setText(text);
							tagBtn.setTag(text);
							tagBtn.setOnClickListener(this::onHistoryClick);
							tagBtn.setOnLongClickListener(this::onHistoryLongClick);
							qfl_his.addView(tagBtn);
						}
					}

					// Submits the chip's text as a query, which runs onQueryTextSubmit.
					private void onHistoryClick(View view){
						if(searchView==null) return;
						searchView.setQuery(view.getTag().toString(),true);
					}

					// A long press deletes the entry from historyList and removes its chip, and
					// the header hides when the last chip goes; returning true consumes the press
					// so no click follows.
					private boolean onHistoryLongClick(View view){
						String tag = view.getTag().toString();
						historyList.remove(tag);
						qfl_his.removeView(view);
						if (qfl_his.getChildCount()==0){
							tv_his.setVisibility(View.GONE);
						}
						return true;
					}
				});
	}

	/**
	 * The argument is ignored; it exists only to fit the map step.
	 */
	private static List fetchHistory(String value) throws Exception {
		return SearchHistory.getHistory();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.toobar_search, menu);
		searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
		// Reflection sets TextView's private mCursorDrawableRes so the query field uses the custom
		// cursor drawable, then the edit frame's left margin is zeroed; if either step fails the
		// error is printed and the default look stays.
		try {
			AutoCompleteTextView edit = searchView.findViewById(R.id.search_src_text);
			Field resource = TextView.class.getDeclaredField("mCursorDrawableRes");
			resource.setAccessible(true);
			resource.set(edit, R.drawable.search_view_cursor);
			LinearLayout mEditFrame = searchView.findViewById(R.id.search_edit_frame);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mEditFrame.getLayoutParams();
			params.leftMargin = 0;
			mEditFrame.setLayoutParams(params);
		}catch (Exception e){
			e.printStackTrace();
		}
		// Shows the search view expanded from the start instead of as an icon.
		searchView.onActionViewExpanded();
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String s) {
				// Empty queries are neither searched nor recorded.
				if (StringUtils.isEmpty(s)) return false;

				recordSearch(s);
				// On the first submit, one fragment is built per non-excluded rule, each carrying
				// the query, and the adapter is attached.
				if (StringUtils.isEmpty(fragments)){
					if(mViewPage==null) finish();
					for (SearchRule searchRule:searchRules){
						if (StringUtils.isNotEmpty(excludeType) && excludeType.equals(searchRule.getType())){
							continue;
						}
						SearchFragment searchFragment = SearchFragment.newInstance(searchRule,s);
						fragments.add(searchFragment);
					}
					pagerAdapter = new ListFragmentPagerAdapter<>(getSupportFragmentManager(),fragments);
					if(mViewPage==null) finish();
					mViewPage.setAdapter(pagerAdapter);
				}else {
					// On later submits the visible page searches at once, while the others only
					// take the new keyword until they are selected.
					for (int i = 0; i < fragments.size(); i++) {
						if (fragments.get(i)==null) continue;
						if (i == mViewPage.getCurrentItem()){
							fragments.get(i).setKeywordAndSearch(s);
						}else {
							fragments.get(i).updateKeyword(s);
						}
					}
				}

				// Switches from the record panel to the results panel and drops focus from the
				// query field.
				ll_record.setVisibility(View.GONE);
				ll_list.setVisibility(View.VISIBLE);
				searchView.clearFocus();
				return false;
			}

			@Override
			public boolean onQueryTextChange(String s) {
				return false;
			}
		});
		// searchView exists only from this point, so an intent query is submitted here; setQuery
		// with true runs onQueryTextSubmit.
		if (StringUtils.isNotEmpty(searchKey) && mViewPage!=null){
			searchView.setQuery(searchKey,true);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onBackPressed() {
		// Back from the results returns to the record panel only when no intent query was given,
		// and the app bar is expanded 800 ms later; in any other case the screen closes.
		if (ll_record.getVisibility()==View.GONE && StringUtils.isEmpty(searchKey)){
			ll_list.setVisibility(View.GONE);
			ll_record.setVisibility(View.VISIBLE);
			appBarLayout.postDelayed(this::expandAppBar,800);
		}else{
			finish();
			overridePendingTransition(R.anim.anim_keep,R.anim.pop_fade_out);
		}
	}

	private void expandAppBar() {
		// The bindings may be cleared during the 800 ms delay.
		if (appBarLayout==null) return;
		appBarLayout.setExpanded(true);
	}


	//加载热门搜索
	private void loadHotWords(){
		// Fetches hot words from SearchApi.getHotSearch on an io thread and adds a tappable chip
		// per word; unlike history chips, these cannot be removed with a long press.
		ImageLoader.getRepositoryManager()
				.obtainRetrofitService(SearchApi.class)
				.getHotSearch()
				.subscribeOn(Schedulers.io())
				.compose(RxLifecycleUtils.bindToLifecycle(this))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseObserver() {
					@Override
					public void onNext(Object o) {
						showHotWords((List) o);
					}

					public void showHotWords(List<String> hotWords) {
						if (StringUtils.isEmpty(hotWords) || tv_hot==null){
							return;
						}
						tv_hot.setVisibility(View.VISIBLE);
						for (String text : hotWords) {
							QMUIRoundButton tagBtn = (QMUIRoundButton) LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_episode, null);
							tagBtn.setText(text);
							tagBtn.setTag(text);
							tagBtn.setOnClickListener(this::onHotClick);
							qfl_hot.addView(tagBtn);
						}
					}

					private void onHotClick(View view){
						if(searchView==null) return;
						searchView.setQuery(view.getTag().toString(),true);
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
					}
				});
	}

	//记录搜索历史
	private void recordSearch(String s) {
		// Example: history [b, a] with query a becomes [a, b]; with ten entries and a new query,
		// the eleventh and oldest entry at index 10 is dropped, so the list holds at most 10
		// entries and no duplicates.
		try {
			historyList.remove(s);
			historyList.add(0, s);
			if (historyList.size() > 10) historyList.remove(10);
		}catch (Exception e){
			e.printStackTrace();
		}

		// The query is also sent to SearchApi.postSearchLog; its result and any errors are ignored.
		ImageLoader.getRepositoryManager()
				.obtainRetrofitService(SearchApi.class)
				.postSearchLog(s)
				.subscribeOn(Schedulers.io())
				.compose(RxLifecycleUtils.bindToLifecycle(this))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseObserver() {

					@Override
					public void onNext(Object o) {
						handleResult((ApiResult) o);
					}

					public void handleResult(ApiResult result) {

					}

					@Override
					public void onError(Throwable e) {
						// failures are ignored
					}
				});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Until the stored history is read (never in download mode) the list would overwrite it.
		if (!historyLoaded) return;
		// An emptied list, for example after long-press removals, clears the stored history.
		if (StringUtils.isEmpty(historyList)){
			SearchHistory.clearHistory();
			return;
		}
		// Example: [x, y, z] is saved as x@#@y@#@z, with the separator only between entries.
		StringBuilder stringBuilder=new StringBuilder();
		for (int i = 0; i < historyList.size(); i++) {
			stringBuilder.append(historyList.get(i));
			if (i!=historyList.size()-1) {
				stringBuilder.append("@#@");
			}
		}
		SearchHistory.setHistory(stringBuilder.toString());
	}

	/**
	 * Maps the link's site prefix to a rule type, checking prefixes in order; any other non-empty
	 * link gives DILIDILI, and a null or empty link gives null, which excludes nothing.
	 */
	private String resolveExcludeType(String excludeLink){
		if (StringUtils.isEmpty(excludeLink)){
			return null;
		}

		if (excludeLink.startsWith(SiteUrls.x4jdmUrl)){
			return "XINSHIJIE";
		}

		if (excludeLink.startsWith(SiteUrls.yinghuaUrl)){
			return "YINGHUA";
		}

		if (excludeLink.startsWith(SiteUrls.dmzjUrl)){
			return "FENGCHE";
		}

		if (excludeLink.startsWith(SiteUrls.bimibimiUrl)){
			return "BIMIBIMI";
		}

		return "DILIDILI";
	}

	/**
	 * Left empty: this activity injects nothing from AppComponent.
	 */
	@Override
	public void setupActivityComponent(@NonNull AppComponent appComponent) {

	}

}
