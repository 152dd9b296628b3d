/*
 * Lets the user choose a city. It fetches the city list, sorts it by pinyin first letter, turns
 * each city into a Contact for ContactAdapter, and wires a side bar that jumps to the first
 * contact with the tapped letter. Choosing a city, either by tapping it or through the mylocation
 * row, starts AreaActivity with the city's region code as "parentcode" and its parent name plus
 * name as "cityname", then finishes. contacts is filled only by the request callback, so the
 * mylocation row does nothing until the list has loaded.
 */
package com.example.hjh.childhood.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.adapter.ContactAdapter;
import com.example.hjh.childhood.bean.City;
import com.example.hjh.childhood.bean.Contact;
import com.example.hjh.childhood.bean.resultback.GetCityBack;
import com.example.hjh.childhood.service.ApiRequests;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.example.hjh.childhood.util.PinyinUtil;
import com.gjiazhe.wavesidebar.WaveSideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

public class AdressActivity extends BaseActivity {

    @BindView(R.id.backlayout)
    LinearLayout backlayout;
    @BindView(R.id.titletext)
    TextView titletext;
    @Inject
    ChildhoodApi apiService;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.mylocation)
    RelativeLayout mylocation;
    @BindView(R.id.rv_city)
    RecyclerView rvCity;
    @BindView(R.id.side_bar)
    WaveSideBar sideBar;

    /**
     * Shared by the adapter, the side-bar listener and the mylocation handler; each successful
     * response appends its cities.
     */
    final ArrayList<Contact> contacts = new ArrayList<>();
    List<City> cities = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_adress;
    }


    @Override
    public void initData() {
        MyApplication.getInstance().getAppComponent().inject(this);
        titletext.setText("选择城市");


        // The result carries the city list; a reply without success leaves the list empty and
        // unbound.
        ApiRequests.requestUserList(apiService, new ResultSubscriber<GetCityBack>() {
            @Override
            public void onNext(GetCityBack getCityBack) {
                if (getCityBack.isSuccess) {

                    cities = getCityBack.data;

                    rvCity.setLayoutManager(new LinearLayoutManager(AdressActivity.this));

                    // Sorting before the contacts are built groups the list by letter, which the
                    // side-bar jump depends on because it scrolls to the first match.
                    Collections.sort(cities, new CityComparator());

                    for (int i = 0; i < cities.size(); i++) {
                        Contact contact = new Contact();
                        // The index letter comes from the same pinyin key that the comparator
                        // sorts on.
                        contact.setIndex(PinyinUtil.getFirstLetter(cities.get(i).regionName));
                        contact.setName(cities.get(i).regionName);
                        contact.setParentcode(cities.get(i).parentCode);
                        contact.setParentname(cities.get(i).parentName);
                        contact.setRegioncode(cities.get(i).regionCode);
                        contacts.add(contact);
                    }

                    // 创建Adapter
                    ContactAdapter adapter = new ContactAdapter(contacts, R.layout.item_city);
                    // 设置Adapter
                    rvCity.setAdapter(adapter);

                    adapter.setOnItemClickListener(new ContactAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            Intent intent = new Intent();
                            // The region code is read straight from the contact's field and passed
                            // on as the parent code for the next screen.
                            intent.putExtra("parentcode", contacts.get(position).regioncode);
                            intent.putExtra("cityname", contacts.get(position).getParentname() + contacts.get(position).getName());
                            intent.setClass(AdressActivity.this, AreaActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });


                    // Looks up the same side-bar id again and replaces the bound field with the
                    // result.
                    sideBar = (WaveSideBar) findViewById(R.id.side_bar);
                    sideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
                        @Override
                        public void onSelectIndexItem(String index) {
                            // Linear scan: a letter with no city leaves the scroll position
                            // unchanged.
                            for (int i = 0; i < contacts.size(); i++) {
                                if (contacts.get(i).getIndex().equals(index)) {
                                    ((LinearLayoutManager) rvCity.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                                    return;
                                }
                            }
                        }
                    });

                }


            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showToast("ERROR" + e.toString());
            }
        });
        // Looks for the contact whose name equals the fixed city string; the break means only the
        // first match opens AreaActivity.
        mylocation.setOnClickListener(v -> {
            for (int i = 0; i < contacts.size(); i++) {
                if (contacts.get(i).getName().equals("宁波市")) {
                    Intent intent = new Intent();
                    intent.putExtra("parentcode", contacts.get(i).regioncode);
                    intent.putExtra("cityname", contacts.get(i).getParentname() + contacts.get(i).getName());
                    intent.setClass(AdressActivity.this, AreaActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                }
            }
        });


    }

    /**
     * A raw Comparator that casts both arguments to City. It compares only first letters, so
     * cities with the same letter keep their server order, because Collections.sort is stable.
     */
    class CityComparator implements java.util.Comparator {


        @Override
        public int compare(Object o1, Object o2) {
            City map1 = (City) o1;
            City map2 = (City) o2;

            String name1 = PinyinUtil.getFirstLetter(map1.regionName);
            String name2 = PinyinUtil.getFirstLetter(map2.regionName);


            return name1.compareTo(name2);

        }
    }
}
