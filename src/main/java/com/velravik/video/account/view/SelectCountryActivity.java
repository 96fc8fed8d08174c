/*
 * Shows a country-calling-code picker. onCreate asks SelectCountryPresenterImpl for the list, and
 * showCountryCodeList receives it, sorts it by name and hands it to CountryCodeAdapter. Row 0 is a
 * fixed header showing the country passed in as the "COUNTRYCODE" extra, and each later row n
 * shows sourcelist element n-1, with a letter heading wherever its first letter differs from the
 * row above. Tapping a country returns it as "COUNTRYCODE" with RESULT_OK, and the SlideBar
 * scrolls to the first country under a touched letter. Chinese region names are handled through
 * the pinyin of their first character.
 */
package com.velravik.video.account.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velravik.sdk.platform.entity.countrycode.CountryCode;
import com.velravik.sdk.platform.result.v5.client.GetRegionCodesResult;
import com.velravik.video.R;
import com.velravik.video.account.presenter.SelectCountryPresenterImpl;
import com.velravik.video.base.context.BaseActivity;
import com.velravik.video.view.SlideBar;
import com.github.promeg.pinyinhelper.Pinyin;

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class SelectCountryActivity extends BaseActivity implements ISelectCountryView {
  /**
   * Value a caller may pass as "from"; when it matches, it is copied back into the result intent.
   */
  public static int ACC_COMPLAINT = 1001;
  private SelectCountryPresenterImpl selectCountryPresenter;
  @BindView(R.id.slidebar)
  SlideBar mSlideBar;
  @BindView(R.id.list)
  ListView listview;
  private CountryCodeAdapter adapter;
  /**
   * The adapter is given this same list object, so sorting it in place and calling
   * notifyDataSetChanged refreshes the display.
   */
  private ArrayList<CountryCode> sourcelist = new ArrayList<>();
  private ArrayList<String> countryStringList = new ArrayList<>();
  /**
   * Replaced in initViews by the "COUNTRYCODE" extra; it can become null, and then the header
   * row's text is left unset.
   */
  private CountryCode selectCountry = new CountryCode();
  @BindView(R.id.tv_titlebar_title)
  TextView tvTitleBar;
  @BindView(R.id.img_titlebar_left)
  ImageView imgTitleLeft;
  private int from;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_select_country);
    selectCountryPresenter = new SelectCountryPresenterImpl(this);
    ButterKnife.bind(this);
    // The list arrives later through showCountryCodeList, with loading shown and hidden through
    // the view callbacks.
    selectCountryPresenter.getCountryCodeList();
    initViews();
    setSlideBarTouch();

  }

  private void setSlideBarTouch() {
    mSlideBar.setOnTouchLetterChangeListenner(new SlideBar.OnTouchLetterChangeListenner() {
      @Override
      public void onTouchLetterChange(boolean isTouched, String selectedItem) {
        // Linear scan for the first country whose first letter, or the first pinyin letter for a
        // Chinese name, equals the touched letter. Example: with [Albania, Algeria, Brazil] and
        // "B", the match is i=2.
        int position = 0;
        for (int i = 0; i < sourcelist.size(); i++) {
          boolean result = false;
          if (Pinyin.isChinese(sourcelist.get(i).getRegionName().charAt(0))) {
            if (Pinyin.toPinyin(sourcelist.get(i).getRegionName().charAt(0)).substring(0, 1).equals(selectedItem)) {
              result = true;
            }
          } else {
            if (sourcelist.get(i).getRegionName().substring(0, 1).equals(selectedItem)) {
              result = true;
            }
          }
          if (result) {
            position = i;
            break;
          }
          // If no country matches, the list is not scrolled at all.
          if (sourcelist.size() - 1 == i) return;
        }

        // Adds 1 for the header row, so the "B" example above selects row 3.
        listview.setSelection(position + 1);
      }
    });
  }

  private void initViews() {
    selectCountry = (CountryCode) getIntent().getSerializableExtra("COUNTRYCODE");
    from = getIntent().getIntExtra("from", 0);
    tvTitleBar.setText(R.string.countrycode);
    imgTitleLeft.setImageResource(com.velravik.superapp.R.drawable.close);
  }

  @OnClick(R.id.img_titlebar_left)
  void onClickTitleleft() {
    finish();
  }

  @Override
  public void showCountryCodeList(GetRegionCodesResult result) {
    cancelLoading();
    Log.d("SelectCountry", "size = " + result.getCountryCodes().size());
    List<CountryCode> countryCodes = result.getCountryCodes();
    sourcelist.addAll(countryCodes);
    // Chooses the ordering by whether the second entry's name starts with a Chinese character. The
    // Chinese branch compares only the pinyin of each name's first character, and because
    // Collections.sort is stable, ties keep the presenter's order.
    if (Pinyin.isChinese(result.getCountryCodes().get(1).getRegionName().charAt(0))) {
      /*
       * 按国家首字母排序
       */
      Collections.sort(sourcelist, new Comparator<CountryCode>() {
        @Override
        public int compare(CountryCode lhs, CountryCode rhs) {
          String regionName1 = Pinyin.toPinyin(lhs.getRegionName().charAt(0));
          String regionName2 = Pinyin.toPinyin(rhs.getRegionName().charAt(0));
          return Collator.getInstance(java.util.Locale.ENGLISH).
              compare(regionName1, regionName2);

        }
      });

    } else {
      // Non-Chinese names are compared in full with an English collator.
      Collections.sort(sourcelist, new Comparator<CountryCode>() {
        @Override
        public int compare(CountryCode lhs, CountryCode rhs) {
          String regionName1 = lhs.getRegionName();
          String regionName2 = rhs.getRegionName();
          return Collator.getInstance(java.util.Locale.ENGLISH).
              compare(regionName1, regionName2);

        }
      });
    }

    // Each result is appended to sourcelist and the whole list re-sorted; the adapter is only
    // created for the first result.
    if (adapter == null) {
      adapter = new CountryCodeAdapter(SelectCountryActivity.this, sourcelist);
      listview.setAdapter(adapter);
    } else {
      adapter.notifyDataSetChanged();
    }

  }


  @Override
  public void showCountryFlagList() {

  }


  @Override
  public void showDefaultList() {

  }

  @Override
  public void showLoading() {
    loading();
  }

  @Override
  public void hideLoading() {
    cancelLoading();
  }

  class CountryCodeAdapter extends BaseAdapter implements SectionIndexer {
    private List<CountryCode> data;
    Activity context;

    public CountryCodeAdapter(Activity context, List<CountryCode> list) {
      this.data = list;
      this.context = context;

    }


    @Override
    public int getCount() {

      // One extra row for the selected-country header at position 0.
      if (data == null) {
        return 0;
      } else {
        return data.size() + 1;
      }
    }

    @Override
    public Object getItem(int position) {
      if (data == null) {
        return 0;
      } else {
        return data.get(position);
      }
    }

    @Override
    public long getItemId(int position) {
      return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      ViewHolder holder;
      // Rows are recycled with their holder cached in the tag, so setData must reset every view
      // state it touches.
      if (convertView == null) {
        convertView = LayoutInflater.from(context).
            inflate(R.layout.counrtylist_select_item, null);
        holder = new ViewHolder(convertView);
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }
      setData(holder, position);
      return convertView;
    }

    private void setData(final ViewHolder holder, final int position) {
      if (position == 0) {
        // The header row must not keep a click listener left over from a recycled country row.
        holder.selectCountryRl.setOnClickListener(null);
        holder.selectCountryRl.setClickable(false);
        holder.tvLetter.setVisibility(View.GONE);
        holder.imgSelect.setVisibility(View.VISIBLE);
        if (selectCountry != null) {
          holder.tvCountry.setText(selectCountry.getRegionName() + " (" + selectCountry.getPhoneCode() + ")");
          if (selectCountry.getFlagUrl() != null && !selectCountry.getFlagUrl().isEmpty()) {
            holder.imgCountryFlag.setVisibility(View.VISIBLE);
            Glide.with(SelectCountryActivity.this).load(selectCountry.getFlagUrl()).into(holder.imgCountryFlag);
          } else {
            holder.imgCountryFlag.setVisibility(View.GONE);
          }
        }
      } else {
        Log.e("COUNTRYFLAG", "country flag url :" + data.get(position - 1).getFlagUrl());
        // An empty flag URL hides the image so that a recycled row does not keep showing a
        // previous flag.
        if (!data.get(position - 1).getFlagUrl().isEmpty()) {
          holder.imgCountryFlag.setVisibility(View.VISIBLE);
          Glide.with(SelectCountryActivity.this).load(data.get(position - 1).getFlagUrl()).into(holder.imgCountryFlag);
        } else {
          holder.imgCountryFlag.setVisibility(View.GONE);
        }
        holder.imgSelect.setVisibility(View.INVISIBLE);
        holder.tvCountry.setText(data.get(position - 1).getRegionName() + " (" + data.get(position - 1).getPhoneCode() + ")");
        holder.selectCountryRl.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Shows the check mark on the tapped row just before the result is returned.
            holder.imgSelect.setVisibility(View.VISIBLE);
            selectCountry = sourcelist.get(position - 1);
            Intent data = new Intent();
            data.putExtra("COUNTRYCODE", (Serializable) sourcelist.get(position - 1));
            if (from == ACC_COMPLAINT) {
              data.putExtra("from", ACC_COMPLAINT);
            }
            setResult(Activity.RESULT_OK, data);
            finish();
          }
        });
        // The first country always shows its heading; later rows show one only when their letter
        // differs from the row above. Example: Albania shows "A", Algeria shows none, Brazil shows
        // "B".
        if (position == 1) {
          holder.tvLetter.setText(getFirstLetter(data.get(position - 1).getRegionName()) + "");
          holder.tvLetter.setVisibility(View.VISIBLE);
        } else {
          if (position > 1) {
            if (sameFirstLetter(data.get(position - 2).getRegionName(),
                data.get(position - 1).getRegionName())) {
              holder.tvLetter.setVisibility(View.GONE);
            } else {
              holder.tvLetter.setText(getFirstLetter(
                  data.get(position - 1).getRegionName()) + "");
              holder.tvLetter.setVisibility(View.VISIBLE);
            }
          }
        }


      }
    }

    @Override
    public Object[] getSections() {
      return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
      // Treats sectionIndex as a character code and returns the row of the first matching country,
      // shifted by 1 for the header, or -1 if none matches.
      if (Pinyin.isChinese(data.get(0).getRegionName().charAt(0))) {
        for (int i = 0; i < getCount() - 1; i++) {
          if (Pinyin.toPinyin(data.get(i).getRegionName().charAt(0)).toUpperCase().charAt(0) == sectionIndex) {
            return i + 1;
          }
        }
      } else {
        for (int i = 0; i < getCount() - 1; i++) {
          if (data.get(i).getRegionName().toUpperCase().charAt(0) == sectionIndex) {
            return i + 1;
          }
        }
      }

      return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
      if (Pinyin.isChinese(data.get(0).getRegionName().charAt(0))) {
        // Returns the character code of the row's first letter, with position 1 mapping to data
        // element 0.
        return Pinyin.toPinyin(data.get(position - 1).getRegionName().charAt(0)).charAt(0);
      } else {
        return data.get(position - 1).getRegionName().charAt(0);
      }
    }
  }

  //比较两个字符串的第一个字母是否相同
  private boolean sameFirstLetter(String name1, String name2) {
    // Reduces both names to the upper-cased first letter of their first character's pinyin, the
    // same key getFirstLetter produces, so headings and comparisons agree.
    char firstLetterLast = Pinyin.toPinyin(name1.charAt(0)).toUpperCase().charAt(0);
    char firstLetter = Pinyin.toPinyin(name2.charAt(0)).toUpperCase().charAt(0);
    if (firstLetterLast == firstLetter) {
      return true;
    } else {
      return false;
    }
  }

  //得到第一个字母
  private char getFirstLetter(String name) {
    return Pinyin.toPinyin(name.charAt(0)).toUpperCase().charAt(0);
  }

  /**
   * Caches the five child views of one row so recycled rows skip repeated findViewById calls.
   */
  class ViewHolder {
    RelativeLayout selectCountryRl;
    TextView tvLetter;
    ImageView imgCountryFlag;
    TextView tvCountry;
    ImageView imgSelect;


    public ViewHolder(View view) {
      selectCountryRl = (RelativeLayout) view.findViewById(R.id.select_country_layout);
      tvLetter = (TextView) view.findViewById(R.id.tv_letter);
      imgCountryFlag = (ImageView) view.findViewById(R.id.img_flag_select_country);
      tvCountry = (TextView) view.findViewById(R.id.tv_country_select_country);
      imgSelect = (ImageView) view.findViewById(R.id.img_selected_country);
    }
  }


}
