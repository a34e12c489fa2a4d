/*
 * Builds a BaseView screen with an ad banner, a two-page ViewPager of channel grids, a
 * three-column channel grid, six picture tiles bound to channels, and a product grid loaded in the
 * background. onDataAttached drives it: it stores the result's msg and channel list, starts the ad
 * load, tags the tiles with channels 11–16, builds grids from channels 0–3, 4–7 and 8–10, then
 * starts CompanyInfo. CompanyInfo fills list1 off the UI thread, then appends a two-column
 * GridAdapter8 grid to mContainer, and that adapter reads list1 directly. Sizes are given in units
 * of a 640-wide design and scaled to the screen by lengthConvert.
 */
package tsou.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import luki.base.AppException;

import tsou.activity.ankangshenhuoquan.R;
import tsou.adapter.BtnsPageAdapter;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.ADBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.ImageListBean;
import tsou.lib.common.Async;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.ServersPort;
import tsou.lib.util.Skip;
import tsou.lib.view.BaseView;
import tsou.widget.ADLayout;
import tsou.widget.MyGridView;
import tsou.widget.XImageView;

@SuppressLint("SimpleDateFormat")
public class OtherView extends BaseView {

    /**
     * Found in initView; typeAD configures it once the ad load reports success.
     */
    private ADLayout adLayout;
    /**
     * Set from result.list in onDataAttached; initEvent reads index 16, so the list needs at least
     * 17 entries or get throws IndexOutOfBoundsException.
     */
    private List<ChannelBean> channelBeans;
    /**
     * result.msg, kept so CompanyInfo can pass it to GridAdapter8.setType after the background
     * load.
     */
    private String type;

    /**
     * Page dots for the ViewPager; onPageSelected swaps their drawables, so initViews must assign
     * them before a page change.
     */
    private ImageView btns_point_1;
    private ImageView btns_point_2;

    /**
     * Picture tiles tagged with channels 11–16; onClick reads the tag back.
     */
    private ImageView pic1;
    private ImageView pic2;
    private ImageView pic3;
    private ImageView pic4;
    private ImageView pic5;
    private ImageView pic6;

    public OtherView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // mContainer is later cast to ViewGroup by CompanyInfo, so the layout's root must be a
        // ViewGroup.
        mContainer = inflate(R.layout.other_layout, null);
        adLayout = (ADLayout) mContainer.findViewById(R.id.ad_lay);
    }

    private void initData() {

    }

    /**
     * Starts the ad load and returns adLayout at once, before the load finishes; the listener
     * changes the banner only when the status is SUCCESS.
     */
    public View typeAD() throws Exception {
        mCommonAsyncTask.taskInitAD(adLayout, null,
                new Async.TaskStatusListener<AsyncResult<ADBean>>() {
                    @Override
                    public void onResult(AsyncResult.ResultType status,
                                         AsyncResult<ADBean> result, Async.LoadedFrom loadedFrom) {
                        if (status == AsyncResult.ResultType.SUCCESS) {
                            if (TsouConfig.AD_COMPATIBLE) {
                                if (!TsouConfig.AD_HAS_TITLE) {
                                    adLayout.hideTitle();
                                }
                                if (!TsouConfig.AD_HAS_POINTS) {
                                    adLayout.hidePoint();
                                }
                                if (TsouConfig.AD_NAV_ABLE) {
                                    adLayout.openNavigator();
                                }
                                // The cast needs the point layout's parent to be a FrameLayout,
                                // otherwise ClassCastException; gravity is written into the
                                // existing params object.
                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adLayout
                                        .getADPointLayout().getLayoutParams();
                                params.gravity = TsouConfig.AD_POINTS_POSITION;
                            }
                            // Auto-scroll is applied apart from AD_COMPATIBLE, so it can be on
                            // even when the title, point and navigator flags are skipped.
                            if (TsouConfig.AD_AUTO_SCROLL) {
                                adLayout.openAutoScroll();
                            }

                        }
                    }
                });
        return adLayout;
    }

    /**
     * Builds one grid row: columns = rowCount, items = list.subList(startIndex, endIndex), cells
     * sized height by width in design units. Grid width is width × rowCount design units, e.g. 4 ×
     * 160 = 640 (full design width) or 3 × 213 = 639. subList throws if endIndex exceeds the list
     * size.
     */
    private View getview(int rowCount, int startIndex, int endIndex,
                         AsyncResult<? extends TsouBean> result, int width, int height, List list) {
        View viewNormal = View.inflate(mContext, R.layout.multi_recommend_item0, null);
        MyGridView gvNomal = (MyGridView) viewNormal.findViewById(R.id.gv_normal);
        XImageView image0 = (XImageView) viewNormal.findViewById(R.id.image0);
        // An empty BitmapDrawable as selector means nothing is drawn for pressed or focused cells.
        Drawable drawable = new BitmapDrawable(mContext.getResources());
        gvNomal.setSelector(drawable);
        gvNomal.setNumColumns(rowCount);
        image0.setVisibility(View.INVISIBLE);
        // GridAdapter takes height before width, matching the argument order here.
        gvNomal.setAdapter(new GridAdapter(getContext(), list.subList(startIndex, endIndex), lengthConvert(height), lengthConvert(width)).setType(result.msg, ""));
        // WRAP_CONTENT is negative, so setParams passes it through unscaled and the grid wraps its
        // rows.
        setParams(gvNomal, width * rowCount, ViewGroup.LayoutParams.WRAP_CONTENT);
        return viewNormal;
    }

    /**
     * Scales a design length to pixels with 640 as the full screen width. Multiplication comes
     * first and integer division truncates: with sWidth 720, 213 becomes 153360 / 640 = 239.
     */
    private int lengthConvert(int length) {
        return StaticConstant.sWidth * length / 640;
    }

    /**
     * Positive values are scaled; zero and negative values such as MATCH_PARENT (-1) or
     * WRAP_CONTENT (-2) are kept as they are. The view must already have layout params.
     */
    private void setParams(View view,
                           int width, int height) {
        ViewGroup.LayoutParams params = view
                .getLayoutParams();
        params.width = width > 0 ? lengthConvert(width) : width;
        params.height = height > 0 ? lengthConvert(height) : height;
        view.setLayoutParams(params);
    }

    /**
     * Same scaling rule as the single-view overload, applied to each view given.
     */
    private void setParams(int width, int height, View... view) {
        for (View v : view) {
            ViewGroup.LayoutParams params = v
                    .getLayoutParams();
            params.width = width > 0 ? lengthConvert(width) : width;
            params.height = height > 0 ? lengthConvert(height) : height;
            v.setLayoutParams(params);
        }
    }

    /**
     * Arguments run top, bottom, left, right; the cast requires the view's parent to be a
     * LinearLayout.
     */
    private void setLLMargins(View view, int top, int bottom, int left,
                              int right) {
        ((LinearLayout.LayoutParams) view.getLayoutParams()).topMargin = lengthConvert(top);
        ((LinearLayout.LayoutParams) view.getLayoutParams()).bottomMargin = lengthConvert(bottom);
        ((LinearLayout.LayoutParams) view.getLayoutParams()).leftMargin = lengthConvert(left);
        ((LinearLayout.LayoutParams) view.getLayoutParams()).rightMargin = lengthConvert(right);
    }

    /**
     * Same argument order as setLLMargins, but the parent must be a RelativeLayout.
     */
    private void setRLMargins(View view, int top, int bottom, int left,
                              int right) {
        ((RelativeLayout.LayoutParams) view.getLayoutParams()).topMargin = lengthConvert(top);
        ((RelativeLayout.LayoutParams) view.getLayoutParams()).bottomMargin = lengthConvert(bottom);
        ((RelativeLayout.LayoutParams) view.getLayoutParams()).leftMargin = lengthConvert(left);
        ((RelativeLayout.LayoutParams) view.getLayoutParams()).rightMargin = lengthConvert(right);
    }

    /**
     * Takes top, bottom, left, right and reorders them into Android's left, top, right, bottom
     * after scaling.
     */
    private void setPadding(View view, int top, int bottom, int left, int right) {
        view.setPadding(lengthConvert(left), lengthConvert(top), lengthConvert(right), lengthConvert(bottom));
    }

    @Override
    protected void onDataAttached(AsyncResult<? extends TsouBean> result)
            throws Exception {
        // Both fields must be set before initEvent and CompanyInfo, which read them.
        type = result.msg;
        channelBeans = (List<ChannelBean>) result.list;
        // The returned view is ignored; adLayout already sits in the inflated layout.
        typeAD();

        // initViews assigns the tile and dot fields that initEvent and the page listener use, so
        // it must run first.
        initViews();
        initEvent();

        // Sized to 640 × 200 design units, the full width and the same height as the 160 × 200
        // cells placed in the pager.
        RelativeLayout ll1 = (RelativeLayout) findViewById(tsou.lib.R.id.ll1);
        setParams(ll1, 640, 200);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        List<View> mView = new ArrayList<View>();
        LinearLayout mLine1 = new LinearLayout(getContext());
        // Page one shows channels 0–3 in four columns.
        mLine1.addView(getview(4, 0, 4, result, 160, 200, channelBeans));
        mView.add(mLine1);

        LinearLayout mLine2 = new LinearLayout(getContext());
        // Page two shows channels 4–7.
        mLine2.addView(getview(4, 4, 8, result, 160, 200, channelBeans));
        mView.add(mLine2);

        BtnsPageAdapter btnsAdapter = new BtnsPageAdapter(mView);
        try {
            viewPager.setAdapter(btnsAdapter);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {

                    // With two pages, position 0 or 1 decides which dot gets btns_point_1, marking
                    // the current page.
                    if (position == 0) {
                        btns_point_1.setBackgroundResource(R.drawable.btns_point_1);
                        btns_point_2.setBackgroundResource(R.drawable.btns_point_2);
                    } else if (position == 1) {
                        btns_point_1.setBackgroundResource(R.drawable.btns_point_2);
                        btns_point_2.setBackgroundResource(R.drawable.btns_point_1);
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } catch (Exception e) {
            // A failure while wiring the pager is printed and setup continues, so ll2 and
            // CompanyInfo still run.
            e.printStackTrace();
        }

        LinearLayout ll2 = (LinearLayout) findViewById(tsou.lib.R.id.ll2);
        // Channels 8–10 in three columns of 213 × 226 design units.
        ll2.addView(getview(3, 8, 11, result, 213, 226, channelBeans));
        // Started last; its grid, if any, is appended after everything already in mContainer.
        new CompanyInfo().execute();
    }


    /**
     * Tiles are 300 design units wide; the short heights pair up to the tall ones, 104 + 103 =
     * 207.
     */
    public void initViews() {
        pic1 = (ImageView) findViewById(R.id.pic1);
        setParams(pic1, 300, 207);
        pic2 = (ImageView) findViewById(R.id.pic2);
        setParams(pic2, 300, 104);
        pic3 = (ImageView) findViewById(R.id.pic3);
        setParams(pic3, 300, 103);
        pic4 = (ImageView) findViewById(R.id.pic4);
        setParams(pic4, 300, 104);
        pic5 = (ImageView) findViewById(R.id.pic5);
        setParams(pic5, 300, 103);
        pic6 = (ImageView) findViewById(R.id.pic6);
        setParams(pic6, 300, 207);

        btns_point_1 = (ImageView) findViewById(R.id.btns_point_1);
        btns_point_2 = (ImageView) findViewById(R.id.btns_point_2);
    }

    public void initEvent() {
        // Each tile carries its channel as a tag, so one onClick serves all six.
        pic1.setTag(channelBeans.get(11));
        pic2.setTag(channelBeans.get(12));
        pic3.setTag(channelBeans.get(13));
        pic4.setTag(channelBeans.get(14));
        pic5.setTag(channelBeans.get(15));
        pic6.setTag(channelBeans.get(16));

        pic1.setOnClickListener(this);
        pic2.setOnClickListener(this);
        pic3.setOnClickListener(this);
        pic4.setOnClickListener(this);
        pic5.setOnClickListener(this);
        pic6.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The tag set in initEvent gives the channel; every tile, pic1 included, ends in the same
        // list navigation.
        ChannelBean cb = (ChannelBean) v.getTag();
        switch (v.getId()) {
            case R.id.pic1:
                break;
        }
        new Skip(mContext).skipToListActivity(cb);
    }

    /**
     * Written by getInfo2 on the background thread and read on the UI thread by onPostExecute and
     * GridAdapter8.
     */
    private List<ImageListBean> list1 = new ArrayList<ImageListBean>();

    /**
     * Blocking network fetch, run from CompanyInfo.doInBackground. A null, empty or "[]" reply
     * leaves list1 as it was; otherwise list1 is cleared and refilled from the parsed JSON. On
     * AppException the trace is printed and list1 is untouched.
     */
    public void getInfo2() {
        try {
            String json = Protocol.getInstance(mContext).getJsonData(
                    ServersPort.getInstance().Pro_List("102267", 2));
            if (json != null && !json.equals("")
                    && !json.equals("[]")) {
                Type type = new TypeToken<ArrayList<ImageListBean>>() {
                }.getType();
                Gson gson = new Gson();
                list1.clear();
                list1.addAll(gson.fromJson(json, type));
            }
        } catch (AppException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like getview but clamps the end to the list size: with 5 items and endIndex 8 it uses
     * subList(startIndex, 5). A startIndex past the size still throws, and no grid size is set.
     */
    private View getview2(int rowCount, int startIndex, int endIndex, int width, int height,
                          List<? extends TsouBean> list) {
        View viewNormal = View.inflate(mContext, R.layout.multi_recommend_item0, null);
        MyGridView gvNomal = (MyGridView) viewNormal.findViewById(R.id.gv_normal);
        XImageView image0 = (XImageView) viewNormal.findViewById(R.id.image0);
        Drawable drawable = new BitmapDrawable(mContext.getResources());
        gvNomal.setSelector(drawable);
        gvNomal.setNumColumns(rowCount);
        image0.setVisibility(View.INVISIBLE);
        int size = 0;
        if (endIndex > list.size()) {
            size = list.size();
        } else {
            size = endIndex;
        }
        // setType gets null here where getview passes result.msg.
        gvNomal.setAdapter(new CompanyGridAdapter(getContext(), list.subList(startIndex, size), lengthConvert(height), lengthConvert(width)).setType(null, ""));
        return viewNormal;
    }

    /**
     * doInBackground fills list1 off the UI thread; onPostExecute then runs on the UI thread,
     * where views may be changed.
     */
    public class CompanyInfo extends AsyncTask<Void, Void, Void> {
        @SuppressLint("NewApi")
        @Override
        protected Void doInBackground(Void... params) {
            getInfo2();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // An empty list1 adds no grid at all.
            if (list1.size() > 0) {
                View viewNormal = View.inflate(mContext, R.layout.multi_recommend_item0, null);
                MyGridView gvNomal = (MyGridView) viewNormal.findViewById(R.id.gv_normal);
                XImageView image0 = (XImageView) viewNormal.findViewById(R.id.image0);
                Drawable drawable = new BitmapDrawable(mContext.getResources());
                gvNomal.setSelector(drawable);
                gvNomal.setNumColumns(2);
                image0.setVisibility(INVISIBLE);
                // GridAdapter8 takes width before height; both are 288 here, so the order has no
                // effect. Two 288-unit columns span 576 of the 640 design units.
                gvNomal.setAdapter(new GridAdapter8(getContext(), list1, lengthConvert(288), lengthConvert(288)).setType(type, ""));
                ((ViewGroup) mContainer).addView(viewNormal);
            }
        }
    }

    /**
     * Shows one image per ImageListBean; a tap opens that item's product content.
     */
    public class CompanyGridAdapter<T extends ImageListBean> extends TsouAdapter<T> {
        private LayoutInflater inflater;
        private int height;
        private int width;

        public CompanyGridAdapter(Context context, List<T> list, int height, int width) {
            super(context, list);
            inflater = LayoutInflater.from(context);
            this.height = height;
            this.width = width;
        }

        /**
         * The image size is set only when a row is inflated; recycled rows keep the size they were
         * created with.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            HolderView holder = null;
            if (convertView == null) {
                holder = new HolderView();
                convertView = View.inflate(mContext,
                        R.layout.multi_item0,
                        null);
                holder.imageView = (XImageView) convertView.findViewById(R.id.item_image);
                ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
                params.height = height;
                params.width = width;
                holder.imageView.setLayoutParams(params);
                convertView.setTag(holder);
            } else {
                holder = (HolderView) convertView.getTag();
            }
            // Loads the logo as the image content, where GridAdapter loads it as background.
            holder.imageView.setImageURL(getItem(position).getLogo());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click opens this adapter's own item at that position.
                    ImageListBean bean = getItem(position);
                    new Skip(mContext).skipToProductContentActivity(bean.getIid(),
                            TypeConstant.PRODUCT, "0", "", bean, bean);
                }
            });
            return convertView;
        }
    }


    /**
     * Shows one tile per ChannelBean from the slice getview passes in; positions index that slice,
     * not the full channel list.
     */
    public class GridAdapter<T extends ChannelBean> extends TsouAdapter<T> {
        private LayoutInflater inflater;
        private int height;
        private int width;

        public GridAdapter(Context context, List<T> list, int height, int width) {
            super(context, list);
            inflater = LayoutInflater.from(context);
            this.height = height;
            this.width = width;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            HolderView holder = null;
            if (convertView == null) {
                holder = new HolderView();
                convertView = View.inflate(mContext,
                        R.layout.multi_item,
                        null);
                holder.imageView = (XImageView) convertView.findViewById(R.id.item_image);
                ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
                params.height = height;
                params.width = width;
                holder.imageView.setLayoutParams(params);
                convertView.setTag(holder);
            } else {
                holder = (HolderView) convertView.getTag();
            }
            // The logo is set as the view's background rather than its image.
            holder.imageView.setBackgroundURL(getItem(position).getLogo());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChannelBean cb = getItem(position);
                    // Opens the list screen for the channel at this adapter position.
                    new Skip(mContext).skipToListActivity(cb);
                }
            });
            return convertView;
        }
    }

    /**
     * Product cells with image, title, price and sales count; note the constructor takes width
     * before height.
     */
    public class GridAdapter8<T extends ImageListBean> extends TsouAdapter<T> {
        private LayoutInflater inflater;
        private int height;
        private int width;

        public GridAdapter8(Context context, List<T> list, int width, int height) {
            super(context, list);
            inflater = LayoutInflater.from(context);
            this.height = height;
            this.width = width;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            HolderView1 holder = null;
            if (convertView == null) {
                holder = new HolderView1();
                convertView = View.inflate(mContext,
                        R.layout.special_item,
                        null);
                holder.imageView = (XImageView) convertView.findViewById(R.id.item_image);
                holder.title = (TextView) convertView.findViewById(R.id.item_title);
                holder.time = (TextView) convertView.findViewById(R.id.item_pirce);
                holder.article = (TextView) convertView.findViewById(R.id.item_count);
                holder.rl = (RelativeLayout) convertView.findViewById(R.id.llItem);
                convertView.setTag(holder);
            } else {
                holder = (HolderView1) convertView.getTag();
            }
            // Row data is read from list1 by position. This adapter is built on list1, so the
            // positions match.
            // Unlike the other adapters, the size is reapplied on every bind, including for
            // recycled views.
            ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
            params.height = height;
            params.width = width;
            holder.imageView.setLayoutParams(params);
            // Each field is reread from list1 at this position on every bind.
            holder.imageView.setImageURL(list1.get(position).getLogo());
            holder.title.setText(list1.get(position).getTitle());
            // Price is shown after a currency sign and the sales count before a purchase-count
            // suffix.
            holder.time.setText("￥" + list1.get(position).getPrice2());
            holder.article.setText(list1.get(position).getNumsale() + "人购买");
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is looked up in list1 at tap time, so it reflects list1's contents
                    // when clicked.
                    String iid = list1.get(position).getIid();
                    new Skip(mContext).skipToProductContentActivity(iid,
                            TypeConstant.PRODUCT, "0", "", list1.get(position), list1.get(position));
                }
            });
            return convertView;
        }
    }

    /**
     * The adapters above set only imageView; the other fields stay null.
     */
    class HolderView {
        XImageView imageView;
        LinearLayout bg_box;
        TextView tvView1;
        TextView tvView2;
    }

    /**
     * GridAdapter8 fills this; time holds the price and article the sales count, per the ids they
     * are found by.
     */
    class HolderView1 {
        XImageView imageView, imageViewUp;
        TextView title;
        TextView time;
        TextView article;
        RelativeLayout rl;
    }

}
