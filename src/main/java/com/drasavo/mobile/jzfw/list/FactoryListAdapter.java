/*
 * Builds one list row per FactoryInfo. createView inflates the row, alternates its background and
 * fills the name and rating percentages. It stores a ViewHolder as the row tag and an OrderTag on
 * the order button, then attaches touch listeners for opening details or booking. Image loading is
 * deferred to bindView, which loads at most once per holder because of the holder's processed
 * flag.
 */
package com.drasavo.mobile.jzfw.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.http.listener.ImageLoader;
import com.drasavo.mobile.app.model.jzfw.FactoryInfo;
import com.drasavo.mobile.common.adapter.ItemListAdapter;

public final class FactoryListAdapter extends ItemListAdapter {
    @Override
    public final View createView(int position, Object factoryInfo, ViewGroup parent) {
        // 取得数据
        FactoryInfo factoryInfoObj = (FactoryInfo) factoryInfo;

        // 创建ViewHolder
        ViewHolder holder = new ViewHolder(this);

        // 载入页面元素
        View view = inflater.inflate(R.layout.jzfw_factory_list_item, null);

        // 改变背景
        view.setBackgroundResource((position % 2) == 0 ? R.drawable.food_list_item_bg: R.drawable.food_list_item_bg_alt);

        // 获取页面元素
        holder.image = (ImageView)     view.findViewById(R.id.img);
        holder.nameLabel = (TextView)  view.findViewById(R.id.lblName);
        holder.goodRatingLabel = (TextView)  view.findViewById(R.id.ratingStr_good);
        holder.middleRatingLabel = (TextView)  view.findViewById(R.id.ratingStr_middle);
        holder.badRatingLabel = (TextView)  view.findViewById(R.id.ratingStr_bad);
        holder.orderButton = (Button) view.findViewById(R.id.btnOrder);

        // 设置自定义Tag
        // 预约Tag
        OrderTag orderTag = new OrderTag(this);
        orderTag.factoryId = factoryInfoObj.fid;
        holder.orderButton.setTag(orderTag);


        // 绑定基础数据
        holder.nameLabel.setText(factoryInfoObj.name);
        // review must hold at least three comma-separated values. "80,15,5" gives 80%, 15% and 5%,
        // and the requests' default "0,0,0" gives 0% for each label.
        String ratingStr[] = factoryInfoObj.review.split(",");
        holder.goodRatingLabel.setText(ratingStr[0] + "%");
        holder.middleRatingLabel.setText(ratingStr[1] + "%");
        holder.badRatingLabel.setText(ratingStr[2] + "%");
        // 载入数据
        holder.factoryId  = factoryInfoObj.fid;
        // 图片是在bindView才开始加载的
        
        Integer fileId = factoryInfoObj.smallImageFileId;
        if (fileId != null){
            holder.imageFileId = fileId;
        }else{
            // Clearing the drawable leaves the image view blank for factories that have no small
            // image.
            holder.imageFileId = null;
            holder.image.setImageDrawable(null);
        }
        
        // 事件绑定
        // 预约
        holder.orderButton.setOnTouchListener(new OrderButtonTouchListener(this));
        // The button is made visible only when isBookable equals 1; in every other case it keeps
        // the visibility it has in the layout.
        if (factoryInfoObj.isBookable != null && factoryInfoObj.isBookable==1) {
        	holder.orderButton.setVisibility(View.VISIBLE);
        }

        // 保存ViewHolder
        view.setTag(holder);

        // 点击
        view.setClickable(true);
        // ItemTouchListener reads the ViewHolder from this view's tag at touch time.
        view.setOnTouchListener(new ItemTouchListener(this));

        // 返回
        return view;
    }

    @Override
    public final void bindView(int position, View holderView) {
        ViewHolder holder = (ViewHolder) holderView.getTag();
        
        // createView always builds a fresh holder with processed false, so a new row loads its
        // image once and repeat binds of the same view skip loading.
        if (holder.processed) 
            return;
        
        // 图片
        Integer imgId = holder.imageFileId;
        
        // Ids of zero or below are treated as having no image.
        if (imgId != null && imgId > 0) {
            new ImageLoader(holder.image, imgId).load();
        }
        holder.processed = true;
        
    }
}
