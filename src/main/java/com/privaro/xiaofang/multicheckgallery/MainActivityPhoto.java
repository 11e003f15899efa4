/*
 * Shows a grid of the device's images with check boxes and lets the user pick at most five,
 * starting from the paths passed in the "photo" extra. onCreate asks for permissions before init.
 * On a grant, mImageList is filled through Utils.getImages and the adapter is refreshed if it
 * already exists. imglist is the shared selection: getView reads it to set each check box, the tap
 * handler adds or removes paths, and bottom_text shows its size, which is parsed back to enforce
 * the limit. Confirming returns the selection under "list" with result code 17.
 */
package com.privaro.xiaofang.multicheckgallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnevan.lpf.Baseactivitypage.BaseActivity;
import com.privaro.xiaofang.R;
import com.privaro.xiaofang.com.privaro.xiaofang.runtimepermissions.PermissionsManager;
import com.privaro.xiaofang.com.privaro.xiaofang.runtimepermissions.PermissionsResultAction;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class MainActivityPhoto extends BaseActivity {

    private GridView mGridView;
    private LayoutInflater mLayoutInflater;
    private List<ImageModel> mImageList;
    private Adapter mAdapter;
    private ImageWork mImageWork;
    private RelativeLayout back_layout;
    private ArrayList<String> imglist ;
    private TextView bottom_text;
    private RelativeLayout buttom_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_photo);
        requestPermissions();
        initTitle();
        init();
    }

    /**
     * onGranted replaces mImageList. Because the Adapter reads that field on every call, notifying
     * it is enough to show the new images.
     */
    private void requestPermissions() {
        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                // the device's pictures may be read now; a grant that comes later reloads the grid
                mImageList = Utils.getImages(MainActivityPhoto.this);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }

            // On denial nothing is loaded and the grid keeps the empty list created in init.
            @Override
            public void onDenied(String permission) {
            }
        });
    }

    void init(){
        // Callers must pass the "photo" extra, because its size is read at once. For example, two
        // preselected paths make the counter start at "2".
        imglist = getIntent().getStringArrayListExtra("photo");
        bottom_text = (TextView) findViewById(R.id.bottom_text);
        bottom_text.setText(imglist.size()+"");
        buttom_layout = (RelativeLayout) findViewById(R.id.buttom_layout);
        relativeLayoutFindByid(back_layout,R.id.back_layout);

        mImageWork = new ImageWork(this);
        mLayoutInflater = LayoutInflater.from(this);

        // This keeps a list that onGranted may already have loaded; replacing it would hide those
        // images.
        if (mImageList == null) {
            mImageList = new ArrayList<>();
        }
        mGridView = (GridView) findViewById(R.id.gv_main);
        mAdapter = new Adapter();
        mGridView.setAdapter(mAdapter);

        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //快速滑动时暂停加载图片
                if (scrollState == SCROLL_STATE_FLING) {
                    // A fling pauses image loading only when Utils.hasHoneycomb() is false. Every
                    // other scroll state resumes loading.
                    if (!Utils.hasHoneycomb()){
                        mImageWork.setPauseWork(true);
                    }
                } else {
                    mImageWork.setPauseWork(false);
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        buttom_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps cannot push the count past five, so this mainly stops a preselected list of
                // six or more from being returned.
                if(imglist.size()>5)
                    Toast.makeText(MainActivityPhoto.this,"\u6700\u591a\u53ef\u9009\u4e94\u5f20\u56fe\u7247",Toast.LENGTH_SHORT).show();
                 else {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("list", imglist);
                    // The caller must read the result with code 17 and the key "list".
                    setResult(17, intent);
                    finish();
                }
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded so PermissionsManager can report them to the action
        // registered in requestPermissions.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_layout:
                // Closing here sets no result, so the caller receives RESULT_CANCELED and no list.
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * The grid is backed by mImageList, read on every call, so replacing that field and notifying
     * shows the new data.
     */
    private class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mImageList.size();
        }

        @Override
        public Object getItem(int position) {
            return mImageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ImageModel imageModel = (ImageModel) this.getItem(position);
            String path = imageModel.getPath();
            // The checked state is recomputed from imglist on every bind. This keeps recycled rows
            // in step with the selection regardless of the flag the model held before.
            imageModel.setIsChecked(imglist.contains(path));
            final boolean checked = imageModel.getIsChecked();


            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = mLayoutInflater.inflate(R.layout.imageview, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.iv_imageView);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_imageview);
                holder.rlCheck = (RelativeLayout)convertView.findViewById(R.id.select_image);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // The listener is set again on every bind, so a recycled row's tap acts on the image
            // it currently shows.
            final Holder holder1 = holder;
            holder.rlCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The limit is read from the displayed count. With five selected the text is
                    // "5", and 5 > 4 blocks checking an unchecked box. Tapping a checked box still
                    // reaches the else branch and unselects it.
                    if(Integer.parseInt(bottom_text.getText().toString())>4 && !holder1.checkBox.isChecked()){
                        //已达上限，不再选中
                        holder1.checkBox.setChecked(false);
                        imageModel.setIsChecked(false);
                        Toast.makeText(MainActivityPhoto.this, "\u6700\u591a\u9009\u4e94\u5f20", Toast.LENGTH_SHORT).show();

                    }else {
                        //切换选中状态
                        if(holder1.checkBox.isChecked()){
                            holder1.checkBox.setChecked(false);
                            imageModel.setIsChecked(false);
                        }else {
                            holder1.checkBox.setChecked(true);
                            imageModel.setIsChecked(true);
                        }
                        // The model flag, just flipped, decides whether the path joins or leaves
                        // imglist. Because the initial state comes from contains, a path is not
                        // added twice.
                        if(imageModel.getIsChecked()){
                            imglist.add(imageModel.getPath());
                            //数据传递的list

                        }else{
                            imglist.remove(imageModel.getPath());
                        }
                        // This text is the source for the limit check above, so it must be updated
                        // after every change to imglist.
                        bottom_text.setText(imglist.size()+"");
                    }
                }
            });

            // The check box itself cannot toggle, so the selection changes only through rlCheck's
            // listener.
            holder.checkBox.setClickable(false);
            holder.checkBox.setChecked(checked);
            // Loading goes through ImageWork, which the scroll listener pauses during flings.
            mImageWork.loadImage(path, holder.imageView);

            return convertView;
        }

         /**
          * The row views are cached in the view's tag so reused rows skip findViewById.
          */
         class Holder {
            ImageView imageView;
            CheckBox checkBox;
             RelativeLayout rlCheck;
        }
    }


}
