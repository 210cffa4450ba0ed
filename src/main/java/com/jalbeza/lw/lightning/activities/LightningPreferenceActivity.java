/*
 * Builds a settings screen from an XML preference resource, keeps its controls in step with the
 * default SharedPreferences, and hosts an AdMob banner, a cross-promo category and an interstitial
 * shown on back. onCreate inflates the preferences and layout and binds the banner container.
 * initialize then seeds missing defaults, wires the three list preferences and sets their
 * summaries, and refreshView loads stored values into the color, size and checkbox controls and
 * attaches listeners that write each change straight back. Picking an effect rewrites several
 * stroke keys, and a color change restarts the activity so the whole screen is rebuilt from the
 * stored values.
 */
package com.jalbeza.lw.lightning.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellato.android.ads.ActionAdListener;
import com.tellato.android.ads.AdsManager;
import com.tellato.android.crosspromo.AdLocations;
import com.tellato.android.crosspromo.DownloadAdsRx;
import com.jalbeza.lw.lightning.Const;
import com.jalbeza.lw.lightning.R;
import com.jalbeza.lw.lightning.animations.BaseBackgroundPrefs;
import com.jalbeza.lw.lightning.animations.Tools;
import com.jalbeza.lw.lightning.preferences.ColorPreference;
import com.jalbeza.lw.lightning.preferences.CustomListPreference;
import com.jalbeza.lw.lightning.preferences.IconLinkPreferenceGreen;
import com.google.android.gms.ads.AdListener;

import java.util.Arrays;
import java.util.List;

import yuku.ambilwarna.a;

public class LightningPreferenceActivity extends PreferenceActivity implements Const {

    /**
     * Extra key, set to true on the intent that restart uses to reopen this screen.
     */
    private final String NO_ADS_LOAD = "is_need_to_show_ads";
    private AdsManager adsManager;
    /**
     * Read in initialize from the boolean stored under the productIdRemoveAds string key, and
     * false when that key is absent.
     */
    boolean mIsPremium = false;

    /**
     * Filled by ButterKnife.bind in onCreate; enableAdmob needs it bound before it runs.
     */
    @BindView(R.id.layoutBannerContainer)
    RelativeLayout bannerContainer;

    //================  CALLBACKS LISTENERS =================
    private Preference.OnPreferenceChangeListener selectBranchPreferenceListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // The summary and stored value are updated first so that refreshView reads the new
            // value; returning true lets the list preference accept the change as well.
            setListPreferenceSummary(preference, newValue, "prefBranch");
            refreshView();
            return true;
        }
    };
    /**
     * For effect values, setListPreferenceSummary also writes a preset of stroke size, glow size
     * and colors, which the following refreshView loads into the color pickers and sliders.
     */
    private Preference.OnPreferenceChangeListener selectEffectPreferenceListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            Log.d("lightning", "New Value: " + newValue);
            setListPreferenceSummary(preference, newValue, "prefEffect");
            refreshView();
            return true;
        }
    };
    /**
     * Same flow as the branch listener, storing the chosen value under prefType.
     */
    private Preference.OnPreferenceChangeListener selectTypePreferenceListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            Log.d("lightning", "New Value: " + newValue);
            setListPreferenceSummary(preference, newValue, "prefType");
            refreshView();
            return true;
        }
    };
    //========================================================

    private void enableAdmob(){
        // The container is made visible only once a banner loads; on failure the error code is
        // only logged and the container keeps the visibility the layout gives it.
        adsManager.loadAdmobBanner(this,bannerContainer, new AdListener (){
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.d("AdsManager","Admob banner failed to load: " + errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                bannerContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the screen closes only when adsManager invokes
        // startAction on this listener.
        adsManager.showInterstitial(this, new ActionAdListener() {
            @Override
            public void startAction() {
                LightningPreferenceActivity.this.finish();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.wallpapper_settings);
        setContentView(R.layout.lists_preferences);

        // Binding needs the layout set just above; enableAdmob below uses both the bound container
        // and the adsManager created next.
        ButterKnife.bind(this);
        adsManager = new AdsManager(this);
        initialize();

        //Recommended apps as header
        PreferenceCategory preferenceCat = (PreferenceCategory) getPreferenceScreen().findPreference("recommendedApps");
        // The recommendedApps category is looked up by key in the preference XML and handed over
        // together with this screen's ad location.
        new DownloadAdsRx(preferenceCat,this, AdLocations.wallapaper_settings);

        enableAdmob();

    }

    /**
     * Seeds defaults, wires the list listeners and fills the list summaries from stored values,
     * with refreshView called in between so the controls read the seeded values; it runs once per
     * onCreate.
     */
    private void initialize() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        mIsPremium = prefs.getBoolean(getString(R.string.productIdRemoveAds), false);

        CustomListPreference listTypes = (CustomListPreference) getPreferenceScreen().findPreference("prefTypes");
        listTypes.setOnPreferenceChangeListener(selectTypePreferenceListener);

        // The presence of prefStrokeColor stands for all eleven keys below, since they are
        // committed together; if it already exists, none of them is rewritten.
        if (!prefs.contains("prefStrokeColor")) {
            BaseBackgroundPrefs pref = new BaseBackgroundPrefs();
            // Tools.updatePrefs is applied to the fresh object with the current prefs before its
            // getters supply the values written below.
            Tools.updatePrefs(pref, prefs);
            SharedPreferences.Editor edit = prefs.edit();

            edit.putString("prefStrokeColor", pref.getStrokeColor());
            edit.putString("prefType", pref.getType());
            edit.putBoolean("prefSound", pref.isSound());
            edit.putBoolean("prefVibrate", pref.isVibrate());
            edit.putBoolean("prefFrame", pref.isFrame());
            edit.putString("prefBackgroundColor", pref.getBackgroundColor());
            edit.putInt("prefStroke", pref.getStrokeSize());
            edit.putBoolean("prefGlow", pref.isGlow());
            edit.putInt("prefStrokeBlur", pref.getStrokeBlurSize());
            edit.putString("prefStrokeBlurColor", pref.getStrokeBlurColor());
            edit.putString("prefBranch", pref.getBranches());

            // commit writes synchronously, so the refreshView call that follows already sees the
            // seeded values.
            edit.commit();
        }
        refreshView();

        IconLinkPreferenceGreen iconLinkGreen = (IconLinkPreferenceGreen) getPreferenceScreen().findPreference("other_apps");
        iconLinkGreen.setUrl(getString(R.string.url_more_other_apps));
        iconLinkGreen.setLabel(getString(R.string.button_view_my_other_apps));

        CustomListPreference listPrefBranches;
        // Set up a listener whenever a key changes
        listPrefBranches = (CustomListPreference) getPreferenceScreen().findPreference("prefBranches");
        listPrefBranches.setOnPreferenceChangeListener(selectBranchPreferenceListener);

        CustomListPreference listPrefEffects;
        // Set up a listener whenever a key changes
        listPrefEffects = (CustomListPreference) getPreferenceScreen().findPreference("prefEffect");
        listPrefEffects.setOnPreferenceChangeListener(selectEffectPreferenceListener);

        List<String> listBranchNames = Arrays.asList(getResources().getStringArray(R.array.listNames));
        List<String> listBranchValues = Arrays.asList(getResources().getStringArray(R.array.listValues));

        // The names and values arrays are parallel. The index of the stored value in the values
        // array picks the label, so a stored value at index 2 shows names[2]. An unset key
        // defaults to the first value, and a value missing from the array leaves the summary as
        // the XML sets it.
        String branch = prefs.getString("prefBranch", listBranchValues.get(0));
        if (listBranchValues.indexOf(branch) != -1) {
            listPrefBranches.setSummary(listBranchNames.get(listBranchValues.indexOf(branch)));
        }

        List<String> listEffectsNames = Arrays.asList(getResources().getStringArray(R.array.listEffects));
        List<String> listEffectsValues = Arrays.asList(getResources().getStringArray(R.array.listEffectsValues));

        // The effect summary is chosen the same way, from the prefEffect key that
        // setListPreferenceSummary writes.
        String effect = prefs.getString("prefEffect", listEffectsValues.get(0));
        if (listEffectsValues.indexOf(effect) != -1) {
            listPrefEffects.setSummary(listEffectsNames.get(listEffectsValues.indexOf(effect)));
        }

        List<String> listTypeNames = Arrays.asList(getResources().getStringArray(R.array.listTypeNames));
        List<String> listTypeValues = Arrays.asList(getResources().getStringArray(R.array.listTypeValues));

        // Same lookup for the type list, reading the prefType key.
        String type = prefs.getString("prefType", listTypeValues.get(0));
        if (listTypeValues.indexOf(type) != -1) {
            listTypes.setSummary(listTypeNames.get(listTypeValues.indexOf(type)));
        }
    }

    /**
     * Re-reads stored values into the color, size and checkbox controls and re-attaches their
     * listeners. Setting a listener replaces the previous one, so calling this after every change
     * does not stack listeners. The color controls are null-checked, but the sliders and
     * checkboxes are cast and used directly, so their keys must exist in the XML.
     */
    private void refreshView() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        final ColorPreference linesColor = (ColorPreference) getPreferenceManager().findPreference("color_electric_lines");

        if (linesColor != null) {
            // Stored colors are hex strings parsed by Color.parseColor; an unset key falls back to
            // white.
            linesColor.setSelectedColor(Color.parseColor(prefs.getString("prefStrokeColor", "#ffffff")));
            linesColor.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    new a(LightningPreferenceActivity.this, linesColor.getSelectedColor(), new a.g() {

                        @Override
                        public void onOk(a dialog, int color) {
                            linesColor.setSelectedColor(color);
                            // Stored as six hex digits with the alpha dropped: color 0xFF2C75FF
                            // masks to 0x2C75FF and is saved as "#2C75FF". restart then reopens
                            // the screen from the stored values.
                            prefs.edit().putString("prefStrokeColor", String.format("#%06X", 0xFFFFFF & color)).commit();
                            refreshView();
                            restart();


                        }

                        // Cancelling leaves both the stored color and the control unchanged.
                        @Override
                        public void onCancel(a dialog) {

                        }
                    }).o();
                    return true;
                }
            });
        }
        Preference strokePref = getPreferenceScreen().findPreference("size_of_electric");
        // This hands the preference the stored size (2 if unset), which its slider shows. The stored
        // key is written by the listener below.
        strokePref.setDefaultValue(prefs.getInt("prefStroke", 2));
        strokePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The cast assumes the slider reports an Integer; the stored size feeds
                // setDefaultValue on the next refreshView.
                prefs.edit().putInt("prefStroke", (Integer) newValue).commit();
                //return true to update the state of the Preference with the new value.
                return true;
            }
        });
        final CheckBoxPreference checkboxGlow = (CheckBoxPreference) getPreferenceScreen().findPreference("checkBoxGlow");
        // Glow counts as checked when the key is unset.
        checkboxGlow.setChecked(prefs.getBoolean("prefGlow", true));
        checkboxGlow.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Only Boolean values are stored, but returning true accepts the change either
                // way, so the checkbox still follows the click.
                if (newValue instanceof Boolean) {
                    Log.d("lightning", "Glow: " + newValue);
                    Boolean checked = (Boolean) newValue;
                    prefs.edit().putBoolean("prefGlow", checked).commit();
                }
                return true;

            }
        });

        final ColorPreference bgColor = (ColorPreference) getPreferenceManager().findPreference("color_background");
        if (bgColor != null) {
            // The background falls back to black when unset.
            bgColor.setSelectedColor(Color.parseColor(prefs.getString("prefBackgroundColor", "#000000")));
            bgColor.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    new a(LightningPreferenceActivity.this, bgColor.getSelectedColor(), new a.g() {

                        @Override
                        public void onOk(a dialog, int color) {
                            // Saved in the same #RRGGBB form as the line color; the restart that
                            // follows rebuilds the screen from it.
                            prefs.edit().putString("prefBackgroundColor", String.format("#%06X", 0xFFFFFF & color)).commit();
                            bgColor.setSelectedColor(color);
                            restart();
                        }

                        @Override
                        public void onCancel(a dialog) {

                        }
                    }).o();
                    return true;
                }
            });
        }

        final ColorPreference glowColor = (ColorPreference) getPreferenceManager().findPreference("color_electric_glow");
        if (glowColor != null) {
            // Falls back to #45FF32 when unset. Effect presets write this key with eight hex
            // digits (#AARRGGBB), a form Color.parseColor also accepts.
            glowColor.setSelectedColor(Color.parseColor(prefs.getString("prefStrokeBlurColor", "#45FF32")));
            glowColor.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    new a(LightningPreferenceActivity.this, glowColor.getSelectedColor(), new a.g() {

                        @Override
                        public void onOk(a dialog, int color) {
                            glowColor.setSelectedColor(color);
                            // Written under prefStrokeBlurColor, the same key the effect presets
                            // overwrite.
                            prefs.edit().putString("prefStrokeBlurColor", String.format("#%06X", 0xFFFFFF & color)).commit();
                            refreshView();
                            restart();
                        }

                        @Override
                        public void onCancel(a dialog) {

                        }
                    }).o();
                    return true;
                }
            });
        }

        Preference glowSizePref = getPreferenceScreen().findPreference("size_of_glow");
        // The glow slider gets the stored blur size (2 if unset) the same way the stroke slider
        // gets its size.
        glowSizePref.setDefaultValue(prefs.getInt("prefStrokeBlur", 2));
        glowSizePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                prefs.edit().putInt("prefStrokeBlur", (Integer) newValue).commit();
                //return true to update the state of the Preference with the new value.
                return true;
            }
        });
        final CheckBoxPreference checkboxFrame = (CheckBoxPreference) getPreferenceScreen().findPreference("checkBoxFrame");
        // Frame counts as checked when unset; its listener stores only Boolean values, as the glow
        // listener does.
        checkboxFrame.setChecked(prefs.getBoolean("prefFrame", true));
        checkboxFrame.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (newValue instanceof Boolean) {
                    Boolean checked = (Boolean) newValue;
                    prefs.edit().putBoolean("prefFrame", checked).commit();
                }
                return true;

            }
        });

        CheckBoxPreference checkboxSound = (CheckBoxPreference) getPreferenceScreen().findPreference("checkBoxSound");
        // Sound counts as on when the key is unset.
        checkboxSound.setChecked(prefs.getBoolean("prefSound", true));

        checkboxSound.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Log.d("lightning", "New value sound: " + newValue);
                if (newValue instanceof Boolean) {
                    Boolean checked = (Boolean) newValue;
                    prefs.edit().putBoolean("prefSound", checked).commit();
                }
                return true;
            }
        });
        CheckBoxPreference checkboxVibrate = (CheckBoxPreference) getPreferenceScreen().findPreference("checkBoxVibrate");
        // Vibrate counts as on when unset, and its listener follows the same Boolean-only pattern.
        checkboxVibrate.setChecked(prefs.getBoolean("prefVibrate", true));

        checkboxVibrate.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Log.d("lightning", "New value sound: " + newValue);
                if (newValue instanceof Boolean) {
                    Boolean checked = (Boolean) newValue;
                    prefs.edit().putBoolean("prefVibrate", checked).commit();
                }
                return true;
            }
        });
    }

    /**
     * Starts a fresh instance of this activity and finishes the current one, so onCreate runs
     * again and every control and summary is rebuilt from storage. overridePendingTransition after
     * finish replaces the default transition with a fade.
     */
    private void restart() {
        Intent intent = new Intent(LightningPreferenceActivity.this, LightningPreferenceActivity.class);
        intent.putExtra(NO_ADS_LOAD, true);
        startActivity(intent);
        finish();

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Resolves the display name for newValue, applies effect presets, stores the value and sets
     * the summary. It expects a CustomListPreference whose entries and entry values are parallel
     * arrays, and a non-null String newValue.
     */
    private void setListPreferenceSummary(Preference preference, Object newValue, String key) {
        CustomListPreference listPreference = (CustomListPreference) preference;
        String newName = "";


        CharSequence[] entryValues = listPreference.getEntryValues();
        CharSequence[] entryNames = listPreference.getEntries();
        for (int i = 0; i < entryNames.length; i++) {
            CharSequence name = entryNames[i];
            CharSequence val = entryValues[i];
            Log.i("lightning", "Setting: " + name + " val: " + val + " key: " + key);
            // The match ignores case and stops at the first hit; with no match, newName stays
            // empty.
            if (val.toString().equalsIgnoreCase(newValue.toString())) {
                newName = name.toString();
                break;
            }
        }


        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);


        // Only the prefEffect key has side effects. Each known effect value writes a fixed stroke
        // size, glow size and three colors; for example, effect3 sets prefStroke 3, prefStrokeBlur
        // 4, both stroke colors to #ff4cab4a and the glow color to #ff63e661. Any other value
        // writes nothing extra.
        switch (key) {
            case "prefEffect":
                switch ((String) newValue) {
                    case "effect1":
                        sharedPrefs.edit().putInt("prefStroke", 1).commit();
                        sharedPrefs.edit().putInt("prefStrokeBlur", 3).commit();
                        sharedPrefs.edit().putString("prefStrokeColor", "#FF2C75FF").commit();
                        sharedPrefs.edit().putString("prefStrokeBranchColor", "#FF2C75FF").commit();
                        sharedPrefs.edit().putString("prefStrokeBlurColor", "#ff787eff").commit();
                        break;
                    case "effect2":
                        sharedPrefs.edit().putInt("prefStroke", 3).commit();
                        sharedPrefs.edit().putInt("prefStrokeBlur", 3).commit();
                        sharedPrefs.edit().putString("prefStrokeColor", "#ff870900").commit();
                        sharedPrefs.edit().putString("prefStrokeBranchColor", "#ff870900").commit();
                        sharedPrefs.edit().putString("prefStrokeBlurColor", "#ffff1000").commit();
                        break;
                    case "effect3":
                        sharedPrefs.edit().putInt("prefStroke", 3).commit();
                        sharedPrefs.edit().putInt("prefStrokeBlur", 4).commit();
                        sharedPrefs.edit().putString("prefStrokeColor", "#ff4cab4a").commit();
                        sharedPrefs.edit().putString("prefStrokeBranchColor", "#ff4cab4a").commit();
                        sharedPrefs.edit().putString("prefStrokeBlurColor", "#ff63e661").commit();
                        break;
                    case "effect4":
                        sharedPrefs.edit().putInt("prefStroke", 1).commit();
                        sharedPrefs.edit().putInt("prefStrokeBlur", 5).commit();
                        sharedPrefs.edit().putString("prefStrokeColor", "#ffe1cf00").commit();
                        sharedPrefs.edit().putString("prefStrokeBranchColor", "#ffe1cf00").commit();
                        sharedPrefs.edit().putString("prefStrokeBlurColor", "#ffffeb00").commit();
                        break;
                    case "effect5":
                        sharedPrefs.edit().putInt("prefStroke", 2).commit();
                        sharedPrefs.edit().putInt("prefStrokeBlur", 3).commit();
                        sharedPrefs.edit().putString("prefStrokeColor", "#ff12264c").commit();
                        sharedPrefs.edit().putString("prefStrokeBranchColor", "#ff12264c").commit();
                        sharedPrefs.edit().putString("prefStrokeBlurColor", "#ff3c7bff").commit();
                        break;
                    case "effect6":
                        sharedPrefs.edit().putInt("prefStroke", 5).commit();
                        sharedPrefs.edit().putInt("prefStrokeBlur", 2).commit();
                        sharedPrefs.edit().putString("prefStrokeColor", "#ffbe2daf").commit();
                        sharedPrefs.edit().putString("prefStrokeBranchColor", "#ffbe2daf").commit();
                        sharedPrefs.edit().putString("prefStrokeBlurColor", "#ffff3dea").commit();
                        break;
                }
                break;

        }

        // The value is stored only when it matched an entry; otherwise the summary below is still
        // set, to the empty string.
        if (newName.length() > 0) {
            sharedPrefs.edit().putString(key, newValue.toString()).commit();
        }

        // Set the summary to reflect the new value.
        preference.setSummary(newName);
    }

    @Override
    public void onDestroy() {
        // adsManager is released before the superclass tears the activity down.
        adsManager.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // adsManager is paused before super.onPause, the reverse of the order used in onResume.
        adsManager.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adsManager resumes only after super.onResume has run.
        adsManager.onResume(this);
    }
}
