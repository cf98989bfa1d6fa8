/*
 * Shows game entries, each with a description and an image that is either a still picture or an
 * animated GIF, chosen by the file extension of the source path. GIFs come from a cache helper
 * through a callback that can arrive after the bind, so the view's tag is checked to confirm the
 * row still shows the same game. Tapping an image opens the game. Entries whose platform is
 * "lottery" go to the kind listener with their kind id, and all others start the web game screen
 * with their platform and kind id.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.activity.GameWebActivity;
import com.albetix.phone.bean.AdConfigBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.interfaces.OnItemClickListener;
import com.albetix.phone.utils.GifCacheUtil;

import java.io.File;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GameAdapter extends RecyclerView.Adapter<GameAdapter.Vh> {

    private LayoutInflater mInflater;
    private OnItemClickListener<AdConfigBean> mOnItemClickListener;
    private OnItemClickListener<String> mOnGameKindClickListener;
    private List<AdConfigBean> mList;
    private View.OnClickListener mOnClickListener;
    private Context mContext;

    public GameAdapter(Context context, List<AdConfigBean> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
        // Reads the bean from the clicked view's tag and reports it at index 0; a tap is ignored
        // when there is no tag or no listener.
        mOnClickListener = v -> {
            Object tag = v.getTag();
            if (tag != null && mOnItemClickListener != null) {
                AdConfigBean bean = (AdConfigBean) tag;
                mOnItemClickListener.onItemClick(bean, 0);
            }
        };
    }

    public void setOnItemClickListener(OnItemClickListener<AdConfigBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setmOnGameKindClickListener(OnItemClickListener<String> mOnGameKindClickListener) {
        this.mOnGameKindClickListener = mOnGameKindClickListener;
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int i) {
        return new Vh(mInflater.inflate(R.layout.item_home_game_dec, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh vh, int i) {
        AdConfigBean gameBean = mList.get(i);
        vh.title.setText(gameBean.getDesc());

        // The extension is the text after the last dot, lowercased, so "/img/Promo.GIF" gives
        // "gif". A name with no dot gives -1 + 1 = 0, so the whole name becomes the extension and
        // the still-image branch is taken.
        String imageName = new File(mList.get(i).getSrc()).getName();
        String ext = imageName.substring(imageName.lastIndexOf(".") + 1).toLowerCase();
        if(ext.equals("gif")) {
            // Each bind shows one of the two image views and hides the other, because a recycled
            // holder may have shown the other kind before.
            vh.image.setVisibility(View.GONE);
            vh.gifImage.setVisibility(View.VISIBLE);
            GifImageView gameGif = vh.gifImage;
            // The tag marks the game this view shows now; a late callback for an earlier game on
            // a recycled view is dropped.
            gameGif.setTag(gameBean);
            // The cache key is built only from the file name; the file arrives through the
            // callback, possibly after this bind has returned.
            GifCacheUtil.getFile("gif_recommend_" + imageName, mList.get(i).getSrc(), new CommonCallback<File>() {
                @Override
                public void callback(File file) {
                    // The identity check compares against the bean captured for this bind. A null
                    // file, or a view that has since been tagged with another bean, is left
                    // untouched.
                    if (file != null && gameGif.getTag() == gameBean) {
                        try {
                            GifDrawable gifDrawable = new GifDrawable(file);
                            // A loop count of 0 makes the GIF repeat without end.
                            gifDrawable.setLoopCount(0);
                            gameGif.setImageDrawable(gifDrawable);

                            // The click handler is attached only after the GIF loads. Until then,
                            // the GIF view keeps whatever handler it was given in an earlier bind,
                            // or none.
                            gameGif.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (gameBean.getPlat().equals("lottery")) {
                                        if (mOnGameKindClickListener != null) {
                                            mOnGameKindClickListener.onItemClick(gameBean.getKindID(), 0);
                                        }
                                    } else {
                                        GameWebActivity.enterGame(mContext, gameBean.getPlat(), gameBean.getKindID());
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // If decoding the file fails, the message is printed and the view
                            // keeps its previous drawable and handler.
                            System.out.println(e.getMessage());
                        }
                    }
                }
            });
        } else {
            vh.image.setVisibility(View.VISIBLE);
            vh.gifImage.setVisibility(View.GONE);
            // Still images are loaded through the avatar loader, and the click handler is set
            // right away, with the same lottery or web routing as the GIF path.
            ImgLoader.displayAvatar(mList.get(i).getSrc(), vh.image);
            vh.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (gameBean.getPlat().equals("lottery")) {
                        if (mOnGameKindClickListener != null) {
                            mOnGameKindClickListener.onItemClick(gameBean.getKindID(), 0);
                        }
                    } else {
                        GameWebActivity.enterGame(mContext, gameBean.getPlat(), gameBean.getKindID());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class Vh extends RecyclerView.ViewHolder {
        private ImageView image;
        private GifImageView gifImage;
        private TextView title;
        public Vh(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.gameImage);
            gifImage = itemView.findViewById(R.id.gameGif);
            title = itemView.findViewById(R.id.tv_ad);
        }
    }
}
