/*
 * Shows news articles as a list, with a title, description, publish time and a Glide-loaded image
 * on each row. Tapping a row opens a confirmation dialog that displays the article URL. Confirming
 * sends an ACTION_VIEW intent for that URL to whichever app can handle it. The Context must be an
 * Activity, because the dialog and toast cast it.
 */
package com.selvonex.vmac.chatbot.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selvonex.vmac.chatbot.R;
import com.selvonex.vmac.chatbot.model.NewsModel;
import com.melsavo.ktoastlib.KToast;
import com.shashank.sony.fancydialoglib.Animation;
import com.shashank.sony.fancydialoglib.FancyAlertDialog;
import com.shashank.sony.fancydialoglib.FancyAlertDialogListener;
import com.shashank.sony.fancydialoglib.Icon;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsAdapterViewHolder> {
    private Context mCtx;
    /**
     * Held by reference and never replaced inside the adapter.
     */
    private List<NewsModel> NewsModelsList;
    /**
     * Highest position animated so far; -1 lets position 0 animate first.
     */
    private int lastPosition = -1;



    public NewsAdapter(Context mCtx, List<NewsModel> NewsModelsList) {
        this.mCtx = mCtx;
        this.NewsModelsList = NewsModelsList;
    }

    @NonNull
    @Override
    public NewsAdapter.NewsAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        // A null root means the layout's root layout_* attributes are not applied.
        View view = inflater.inflate(R.layout.raw_news, null);
        return new NewsAdapter.NewsAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NewsAdapterViewHolder holder, int position) {


        // Final so the click and dialog listeners can use this row's article.
        final NewsModel myNewsModel = NewsModelsList.get(position);
        setAnimation(holder.itemView, position);

        holder.titleNewsRaw.setText(myNewsModel.getTitle());
        holder.descriptionNewsRaw.setText(myNewsModel.getDescription());
        holder.publishedAtNewsRaw.setText(myNewsModel.getPublishedAt());
        // Glide loads asynchronously; a new load into a recycled ImageView replaces the pending
        // one.
        Glide.with(mCtx).load(myNewsModel.getUrlToImage()).into(holder.urlToImageNewsImageRaw);

        // The whole row layout is the click target.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog message is the raw article URL, shown before the user chooses to open
                // it.
                new FancyAlertDialog.Builder((Activity) mCtx)
                        .setTitle("Visit URL ?")
                        .setBackgroundColor(Color.parseColor("#0F7ADF"))  //Don't pass R.color.colorvalue
                        .setMessage(myNewsModel.getUrl())
                        .setNegativeBtnText("No Thank's")
                        .setPositiveBtnBackground(Color.parseColor("#0F7ADF"))  //Don't pass R.color.colorvalue
                        .setPositiveBtnText("Yes I Want")
                        .setNegativeBtnBackground(Color.parseColor("#FFA9A7A8"))  //Don't pass R.color.colorvalue
                        .setAnimation(Animation.POP)
                        .isCancellable(true)
                        .setIcon(R.mipmap.ic_face, Icon.Visible)
                        .OnPositiveClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                                // Uri.parse does not validate; if no app handles the resulting
                                // URI, startActivity throws ActivityNotFoundException.
                                Intent albumIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(myNewsModel.getUrl()));
                                // Because mCtx is an Activity, the intent needs no
                                // FLAG_ACTIVITY_NEW_TASK.
                                mCtx.startActivity(albumIntent);
                            }
                        })
                        .OnNegativeClicked(new FancyAlertDialogListener() {
                            @Override
                            public void OnClick() {
                                // Declining only shows a toast.
                                KToast.successToast((Activity) mCtx, "Operation Canceled", Gravity.BOTTOM, 1000);
                            }
                        })
                        .build();
            }
        });
    }

    @Override
    public int getItemCount() {
        return NewsModelsList.size();
    }


    /**
     * Caches the row's text views, image view and clickable layout, each found once.
     */
    class NewsAdapterViewHolder extends RecyclerView.ViewHolder {

        TextView titleNewsRaw, descriptionNewsRaw, publishedAtNewsRaw;
        ImageView urlToImageNewsImageRaw;
        LinearLayout linearLayout;

        public NewsAdapterViewHolder(View itemView) {
            super(itemView);

            titleNewsRaw = itemView.findViewById(R.id.titleId);
            descriptionNewsRaw = itemView.findViewById(R.id.descriptionId);
            publishedAtNewsRaw = itemView.findViewById(R.id.publishedAtId);
            urlToImageNewsImageRaw = itemView.findViewById(R.id.urlToImageNewsId);
            linearLayout = itemView.findViewById(R.id.linearLayoutRawNewsId);

        }
    }



    /**
     * Animates rows only on the way down: after 0 to 6, lastPosition is 6, so rebinding 4 does
     * nothing and binding 7 slides in.
     */
    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            android.view.animation.Animation animation = AnimationUtils.loadAnimation(mCtx, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;

        }
    }
}
