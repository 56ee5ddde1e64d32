/*
 * Base activity that puts a collapsible search field in the action bar and sends searches to
 * SearchActivity. onCreate sets up the action bar and decides whether voice input is offered.
 * onCreateOptionsMenu then wires the search view's text field, close button and voice button to
 * small listener objects, which read and write this activity's package-private fields. Typed text,
 * picks from the history list and voice results all end either in submitSearch or in a direct
 * SearchActivity intent, and parseSearchPrefix turns a leading keyword into a search type. The
 * class also overrides finish and the start methods to choose transition animations by target
 * class, and it stops observing RequestManager in onStop.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import mp3.zing.vn.R;
import mp3.zing.vn.activity.EqActivity;
import mp3.zing.vn.activity.LoginActivity;
import mp3.zing.vn.activity.MainMenuActivity;
import mp3.zing.vn.activity.Mp3PlayerActivity;
import mp3.zing.vn.activity.SearchActivity;
import mp3.zing.vn.activity.SettingActivity;
import mp3.zing.vn.widget.HackyAutoComTextView;

public abstract class BaseSearchActivity extends SherlockFragmentActivity
{

    static final String TAG = BaseSearchActivity.class.getSimpleName();
    protected ActionBar actionBar;
    ImageButton closeButton;
    /**
     * Latest text of the search bar, set by SearchTextWatcher after each edit; SearchClickListener
     * compares it with the bar's current text.
     */
    String currentQuery;
    LoadingDialog loadingDialog;
    /**
     * True only when onCreate found both a recognition service and an activity for the speech
     * intent; SearchTextWatcher shows the voice button on empty text only when this is set.
     */
    boolean voiceAvailable;
    /**
     * History adapter, created once in onCreateOptionsMenu and reused when the menu is rebuilt; it
     * is put back on the bar whenever the text is cleared or a search is submitted.
     */
    SearchHistoryAdapter suggestionAdapter;

    public BaseSearchActivity()
    {
        // Both queries start as empty strings, so the first edit sees a previous length of 0 and
        // cannot count as shrinking from two or more characters.
        searchTextWatcher = new SearchTextWatcher(this);
        searchResults = new ArrayList<SearchSuggestion>();
        previousQuery = "";
        currentQuery = "";
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        actionBar = getSupportActionBar();
        actionBar.setLogo(R.drawable.ic_launcher);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Voice search needs both a recognition service and an activity that answers the
        // RECOGNIZE_SPEECH intent; if either is missing, voiceAvailable stays false.
        if (SpeechRecognizer.isRecognitionAvailable(this))
        {
            if (getPackageManager().queryIntentActivities(new Intent("android.speech.action.RECOGNIZE_SPEECH"), 0).size() > 0)
            {
                voiceAvailable = true;
            }
            (new StringBuilder()).append("available = ").append(voiceAvailable);
        }
    }

    /**
     * Subclasses may return another menu resource, or zero or less to have no options menu at all,
     * in which case onCreateOptionsMenu returns false.
     */
    protected int getMenuResId()
    {
        return R.menu.base;
    }

    /**
     * Subclasses can override this to change what the keyboard action key does; the default
     * listener submits the trimmed text once it has at least two characters.
     */
    protected TextView.OnEditorActionListener getEditorActionListener()
    {
        return editorActionListener;
    }

    public final void setActionBarTitle(String s)
    {
        actionBar.setTitle(s);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        boolean flag;
        if (getMenuResId() <= 0)
        {
            flag = false;
        } else
        {
            getSupportMenuInflater().inflate(getMenuResId(), menu);
            searchMenuItem = menu.findItem(R.id.menu_search);
            // The search views are wired only if the inflated menu has a menu_search item; other
            // menus still make this method return true.
            if (searchMenuItem != null)
            {
                View view = searchMenuItem.getActionView();
                searchBar = (HackyAutoComTextView)view.findViewById(R.id.et_search_bar);
                searchBar.setThreshold(0);
                searchBar.setOnEditorActionListener(getEditorActionListener());
                searchBar.addTextChangedListener(searchTextWatcher);
                searchBar.setOnItemClickListener(itemClickListener);
                searchBar.setOnFocusChangeListener(new SearchFocusChangeListener(this));
                // History keywords are loaded from SearchKeywordDb once per activity; later menu
                // rebuilds reuse the same list and only refresh the existing adapter.
                if (suggestions == null)
                {
                    suggestions = SearchKeywordDb.getSearchKeywords();
                }
                if (suggestionAdapter == null)
                {
                    suggestionAdapter = new SearchHistoryAdapter(suggestions, this, suggestionClickListener);
                } else
                {
                    suggestionAdapter.setFilteredItems(suggestions);
                    suggestionAdapter.notifyDataSetChanged();
                }
                searchBar.setAdapter(suggestionAdapter);
                // The online result adapter is recreated on every menu build, but it always wraps
                // the same searchResults list object.
                searchResultAdapter = new SearchSuggestionAdapter(searchResults, this);
                closeButton = (ImageButton)view.findViewById(R.id.close);
                closeButton.setOnClickListener(clickListener);
                voiceButton = (ImageButton)view.findViewById(R.id.voice);
                voiceButton.setOnClickListener(clickListener);
                // The bar, the close button and the voice button share one click listener, which
                // tells them apart by view id.
                searchBar.setOnClickListener(clickListener);
                searchMenuItem.setOnActionExpandListener(new SearchActionExpandListener(this));
            }
            flag = true;
        }
        return flag;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        boolean flag = true;
        switch (menuitem.getItemId())
        {
        // Up navigation starts MainMenuActivity with an added flag and then finishes this
        // activity.
        case android.R.id.home:
            Intent intent = new Intent(this, MainMenuActivity.class);
            intent.addFlags(0x4000000);
            startActivity(intent);
            finish();
            break;

        case R.id.menu_setting:
            startActivity(new Intent(this, SettingActivity.class));
            break;

        case R.id.menu_search:
            // Focus is cleared first, and OpenSearchRunnable runs 100 ms later on this thread's
            // Handler.
            searchBar.clearFocus();
            (new Handler()).postDelayed(new OpenSearchRunnable(this), 100L);
            break;

        case R.id.menu_equalizer:
            startActivity(new Intent(this, EqActivity.class));
            break;

        default:
            // Items not listed here fall through to the superclass, and its result is returned.
            flag = super.onOptionsItemSelected(menuitem);
            break;
        }
        return flag;
    }

    @Override
    protected void onStop()
    {
        // This pairs with SearchTextWatcher.beforeTextChanged, which registers the observer only
        // while observing is false; resetting the flag lets the first edit after a restart
        // register again.
        RequestManager.getInstance().deleteObserver(observer);
        observing = false;
        super.onStop();
    }

    @Override
    public void finish()
    {
        // overridePendingTransition must follow finish to affect it. Player screens slide out
        // downward, MainMenuActivity keeps its default animation, and every other activity closes
        // with no animation.
        super.finish();
        if (this instanceof Mp3PlayerActivity)
        {
            overridePendingTransition(R.anim.no_anim, R.anim.transition_top_to_bottom_out);
        } else
        if (!(this instanceof MainMenuActivity))
        {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void startActivity(Intent intent)
    {
        // The target class name is read before starting. An implicit intent has no component, so s
        // is null and falls to the no-animation branch. Example: an intent for Mp3PlayerActivity
        // slides in from the bottom while the current screen stays put, LoginActivity uses the
        // enter and exit pair, and SearchActivity from submitSearch opens with no animation.
        String s;
        if (intent.getComponent() == null)
        {
            s = null;
        } else
        {
            s = intent.getComponent().getClassName();
        }
        super.startActivity(intent);
        if (LoginActivity.class.getName().equals(s))
        {
            overridePendingTransition(R.anim.enter, R.anim.exit);
        } else
        if (Mp3PlayerActivity.class.getName().equals(s))
        {
            overridePendingTransition(R.anim.transition_bottom_to_top, 0);
        } else
        {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int i, Bundle bundle)
    {
        // Uses the same animation choice as startActivity, applied to requests that expect a
        // result.
        String s;
        if (intent.getComponent() == null)
        {
            s = null;
        } else
        {
            s = intent.getComponent().getClassName();
        }
        super.startActivityForResult(intent, i, bundle);
        if (LoginActivity.class.getName().equals(s))
        {
            overridePendingTransition(R.anim.enter, R.anim.exit);
        } else
        if (Mp3PlayerActivity.class.getName().equals(s))
        {
            overridePendingTransition(R.anim.transition_bottom_to_top, 0);
        } else
        {
            overridePendingTransition(0, 0);
        }
    }

    public final void startActivitySlideUp(Intent intent)
    {
        // Calls super directly, so the class-based choice in startActivity is bypassed and the new
        // screen always slides up.
        super.startActivity(intent);
        overridePendingTransition(R.anim.transition_bottom_to_top, R.anim.no_anim);
    }

    static void submitSearch(BaseSearchActivity activity, String s)
    {
        // Clears the bar, restores the history adapter and resets previousQuery, so the next
        // typing session starts from history. It then collapses the search view and opens
        // SearchActivity. A prefixed query carries both extras: "album abc" sends kw "abc" and
        // type 1. A plain query sends only kw.
        activity.searchBar.setText("");
        activity.searchBar.setAdapter(activity.suggestionAdapter);
        activity.previousQuery = "";
        if (activity.searchMenuItem != null)
        {
            activity.searchMenuItem.collapseActionView();
        }
        Intent intent = new Intent(activity, SearchActivity.class);
        Object aobj[] = parseSearchPrefix(s);
        if (aobj != null)
        {
            intent.putExtra("kw", aobj[1].toString());
            intent.putExtra("type", Integer.parseInt(aobj[0].toString()));
        } else
        {
            intent.putExtra("kw", s);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int i, int j, Intent intent)
    {
        // Handles only request code 2989, the code the voice button uses, and only with result
        // code -1. Just the first recognized phrase is used; any later alternatives are ignored.
        if (i == 2989 && j == -1)
        {
            ArrayList<String> results = intent.getStringArrayListExtra("android.speech.extra.RESULTS");
            String s;
            if (results != null && results.size() != 0)
            {
                s = results.get(0);
            } else
            {
                s = null;
            }
            if (!TextUtils.isEmpty(s))
            {
                EasyTracker.getTracker().sendEvent("general", "voice search", s, Long.valueOf(-1L));
                // Lower-casing here means that unprefixed speech is also put into the bar in lower
                // case.
                String s1 = s.toLowerCase();
                Object aobj[] = parseSearchPrefix(s1);
                String keyword;
                int type;
                if (aobj != null)
                {
                    type = ((Integer)aobj[0]).intValue();
                    keyword = aobj[1].toString();
                } else
                {
                    keyword = null;
                    type = 0;
                }
                // parseSearchPrefix never yields type -1, so the presence of a keyword decides the
                // branch. Speech with a known prefix is searched at once; other speech is put into
                // the bar with the cursor at its end, so the user can edit it.
                if (keyword != null && type != -1)
                {
                    // SearchActivity searches in place instead of starting another copy of itself.
                    if (this instanceof SearchActivity)
                    {
                        ((SearchActivity)this).searchKeywordWithType(keyword, type);
                    } else
                    {
                        searchBar.setText("");
                        if (searchMenuItem != null)
                        {
                            searchMenuItem.collapseActionView();
                        }
                        Intent searchIntent = new Intent(this, SearchActivity.class);
                        searchIntent.putExtra("kw", keyword);
                        searchIntent.putExtra("type", type);
                        startActivity(searchIntent);
                    }
                } else
                {
                    searchBar.setText(s1);
                    searchBar.setSelection(s1.length());
                }
            }
        }
        super.onActivityResult(i, j, intent);
    }

    protected static Object[] parseSearchPrefix(String s)
    {
        // Matches a leading keyword case-insensitively and returns {type, keyword}, or null when
        // no keyword matches. The checks run in order: "zing mp3" and "lyric" give type 0, "video"
        // gives 3 and "album" gives 1. The prefix is cut from the original-case text and trimmed,
        // and if nothing remains, the prefix word itself becomes the keyword. Examples: "Video Abc
        // " gives {3, "Abc"}, "videoclip" gives {3, "clip"}, "album" gives {1, "album"}, and
        // "lyrics xyz" keeps the whole string with type 0.
        String s1 = s.toLowerCase();
        Object aobj[] = new Object[2];
        if (s1.startsWith("zing mp3"))
        {
            aobj[1] = s.substring("zing mp3".length()).trim();
            if (aobj[1].toString().equals(""))
            {
                aobj[1] = "zing mp3";
            }
            aobj[0] = Integer.valueOf(0);
        } else
        if (s1.startsWith("lyric"))
        {
            aobj[1] = s;
            aobj[0] = Integer.valueOf(0);
        } else
        if (s1.startsWith("video"))
        {
            aobj[1] = s.substring("video".length()).trim();
            if (aobj[1].toString().equals(""))
            {
                aobj[1] = "video";
            }
            aobj[0] = Integer.valueOf(3);
        } else
        if (s1.startsWith("album"))
        {
            aobj[1] = s.substring("album".length()).trim();
            if (aobj[1].toString().equals(""))
            {
                aobj[1] = "album";
            }
            aobj[0] = Integer.valueOf(1);
        } else
        {
            aobj = null;
        }
        return aobj;
    }

    static void loadSuggestion(BaseSearchActivity activity, String s)
    {
        // The loading dialog is created once, made cancelable, and reused on later calls. The
        // query is stored in lastQuery before RequestManager is asked for song info.
        if (activity.loadingDialog == null)
        {
            activity.loadingDialog = new LoadingDialog();
            activity.loadingDialog.setCancelable(true);
        }
        activity.loadingDialog.show(activity.getSupportFragmentManager(), null);
        activity.lastQuery = s;
        RequestManager.getInstance().getSongInfo(s);
    }

    static void showSuggestionHistory(BaseSearchActivity activity)
    {
        String s = TAG;
        // Swaps the bar back to the history adapter and opens its drop-down at once.
        activity.searchBar.setAdapter(activity.suggestionAdapter);
        activity.searchBar.showDropDown();
    }

    private final View.OnClickListener clickListener = new SearchClickListener(this);
    protected MenuItem searchMenuItem;
    protected HackyAutoComTextView searchBar;
    protected SearchSuggestionAdapter searchResultAdapter;
    ArrayList<String> suggestions;
    /**
     * Return value of the latest getSearchSuggestion call, stored by SearchTextWatcher.
     */
    int suggestionCount;
    String lastQuery;
    private TextWatcher searchTextWatcher;
    /**
     * Tells whether observer is currently added to RequestManager; SearchTextWatcher sets it and
     * onStop clears it.
     */
    boolean observing;
    private TextView.OnEditorActionListener editorActionListener = new BaseSearchEditorActionListener(this);
    private View.OnClickListener suggestionClickListener = new SuggestionClickListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new SearchItemClickListener(this);
    List<SearchSuggestion> searchResults;
    /**
     * Text before the latest edit; SearchTextWatcher compares its length with the new text to
     * detect crossing the two-character mark in either direction.
     */
    String previousQuery;
    ImageButton voiceButton;
    Observer observer = new SearchObserver(this);

}
