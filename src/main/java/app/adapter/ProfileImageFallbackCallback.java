package app.adapter;

import android.widget.ImageView;

import com.project.fiveminutesdate.R;

public class ProfileImageFallbackCallback
implements f.k.a.e_2
{

	@Override
	public void a(Exception e) {
		f.k.a.y request = f.k.a.u.a().a(url);
		request.a(R.drawable.com_facebook_profile_picture_blank_square);
		request.a(imageView, null);
	}
	
	@Override
	public void a() {}
	
	public final String url;
	public final ImageView imageView;
	public ProfileImageFallbackCallback(GroupMessageAdapter owner, String url, ImageView imageView) {
		this.url = url;
		this.imageView = imageView;
	}
}
