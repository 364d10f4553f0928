/*
 * ViewPager adapter that shows one full-size, center-cropped ImageView per path in the images list
 * and opens ShowUserImage when a page is tapped. Each page view is both added to the container and
 * returned as the page key. That is why isViewFromObject compares by identity and destroyItem
 * casts the key back to the view. Images load through Picasso with a blank profile placeholder and
 * an ImageLoadCallback that retries once on error.
 */
package app.profile;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.project.fiveminutesdate.R;
import com.project.fiveminutesdate.UserActivity.ShowUserImage;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter
{
    public Context context;
    public ArrayList<String> images;

    public ImagePagerAdapter(Context context, ArrayList<String> images)
    {
        this.context = context;
        this.images = images;
    }

    // Number of pages
    @Override
    public int getCount()
    {
        // The list is read live, so the pager only sees changes to it after notifyDataSetChanged.
        return images.size();
    }

    // Whether the page view is the given page object
    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    // Creates the image page for the given position
    @Override
    public Object instantiateItem(ViewGroup container, final int position)
    {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(layoutParams);

        String imagePath = images.get(position);

        // An empty path skips loading and leaves a blank view, which still opens the preview when
        // tapped.
        if (!imagePath.equals(""))
        {
            RequestCreator request = Picasso.get().load(imagePath);
            request.placeholder(R.drawable.com_facebook_profile_picture_blank_square);
            request.into(imageView, new ImageLoadCallback(this, imagePath, imageView));
        }

        imageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, ShowUserImage.class);
                // The list is read again at click time, so the path sent is whatever sits at this
                // position then.
                intent.putExtra("pic", images.get(position));
                intent.putExtra("username", "Image Preview");
                context.startActivity(intent);
            }
        });

        // Index 0 puts the view first among the container's children; the pager lays out pages by
        // position, not by child order.
        container.addView(imageView, 0);

        return imageView;
    }

    // Removes the page view
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((ImageView) object);
    }
}
