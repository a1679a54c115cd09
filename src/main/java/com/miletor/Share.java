package com.miletor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.privenix.dididh.ati.sp1;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class Share extends Activity {



	Context context;
	String fxnr ="";
	String fxcs="";
	String fxkg="";
	String qq ="";
	String qqq="";
	String tckg="";
	String tcsx="";
	String tcnr="";
	String qqtext="";
	String qqurl="";
	View tags = null;

	public final Widgets widgets = new Widgets();
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;





		//接收传值
		Intent intent = getIntent();
		fxnr = intent.getStringExtra("fxnr");
	    fxcs = intent.getStringExtra("fxcs");
	    qq = intent.getStringExtra("qq");
	    qqq = intent.getStringExtra("qqq");
	    fxkg = intent.getStringExtra("fxkg");
		tckg = intent.getStringExtra("tckg");
		tcsx = intent.getStringExtra("tcsx");
		tcnr = intent.getStringExtra("tcnr");

		initView(widgets);

		
		//显示控件
		widgets.layout_join.setVisibility(View.VISIBLE);
		widgets.layout_share.setVisibility(View.VISIBLE);
		widgets.layout_contact.setVisibility(View.VISIBLE);

		if (User.notice != null && !User.notice.equals("")) {
			widgets.rolltxt.setText(User.notice);
			widgets.rolltxt.setVisibility(View.VISIBLE);
			widgets.rolltxt.setFocusable(true);
			widgets.rolltxt.setFocusableInTouchMode(true);
			widgets.rolltxt.requestFocus();
			widgets.rolltxt.requestFocusFromTouch();
		}

		if (User.adurl != null && !User.adurl.equals("")) {
			if(Build.VERSION.SDK_INT>9)
			{
				//setThreadPolicy方法是为了避免android.os. NetworkOnMainThreadException
				StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);

				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						//调用该方法，返回一个Drawable对象
						final Drawable ad = loadImageFromNetwork(User.adurl);
						runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								widgets.adimage.setBackground(ad);
								widgets.adimage.setVisibility(View.VISIBLE);
							}
						});
					}
				}).start();
			}

			widgets.adimage.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(User.adurls));
					startActivity(intent);
				}
			});
		}






		//分享开关关闭时隐藏加群和联系入口
		if(Integer.parseInt(fxkg)==0){
			widgets.layout_join.setVisibility(View.GONE);
			widgets.layout_contact.setVisibility(View.GONE);
			setCountText(fxcs+"/"+fxcs);
		}else{
			if(readPrefs().equals("")){
				setCountText("0/"+fxcs);
			}else{
				setCountText(readPrefs()+"/"+fxcs);
			}
		}
		



	
		widgets.share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				getCount();
				//分享开关
				if(Integer.parseInt(fxkg)==0){
					startActivity(new Intent(Share.this,sp1.class));
					finish();
				}else{

        if(Integer.parseInt(readPrefs())>=Integer.parseInt(fxcs)){//已存储的分享次数达到要求次数
			startActivity(new Intent(Share.this,sp1.class));
		}else{
			shareQQ(Share.this,fxnr);//执行
		}

				}

			}
		});
		widgets.join.setOnClickListener(new View.OnClickListener() {
			   @Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("mqqapi://card/show_pslcard?src_type=internal&version=1&uin="+qqq+"&card_type=group&source=qrcode")));
			}
		});

		widgets.contact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin="+qq)));
			}
		});
	}

	public int getCount(){
		String text = widgets.count.getText().toString();
		int count = Integer.parseInt(text.substring(5, text.indexOf("/")));
		return count;
	}

	public void setCountText(final String count){
		String content="您已分享 "+count+" 次";
		SpannableStringBuilder style=new SpannableStringBuilder(content);
		style.setSpan(new ForegroundColorSpan(Color.RED),5,content.length()-2,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		widgets.count.setText(style);
	}




	private void shareQQ(Context context,final String nr) {
		AlertDialog dlg = new AlertDialog.Builder(context)
				.setTitle("温馨提示")
				.setMessage(Html.fromHtml("<font color='#00A5FF'>本团队保留一切追究责任的权利，在使用之前请通过QQ分享到200人以上的QQ群，您当前已分享"+getCount()+"/"+fxcs+"次</font>"))
				.setPositiveButton("分享", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						new AndroidShare(Share.this.context).shareQQFriend("分享软件", nr,		AndroidShare.TEXT, null);

					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
				}
				}).create();
					dlg.show();
		dlg.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#00A5FF"));
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#00A5FF"));

	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){

		super.onActivityResult(requestCode,resultCode,data);
		OnResume();
	}




	private void save(String inputText){ 
        SharedPreferences.Editor editor = getSharedPreferences("data", 0).edit(); 
        editor.putString("sharenum", inputText); 
        editor.commit();
		editor.clear();
    } 
	private String readPrefs(){ 
        SharedPreferences preferences = getSharedPreferences("data", 0); 
        String str = preferences.getString("sharenum", "0"); 
        return str; 
    }
	
	public static synchronized String getVersionName(Context context) {

		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).packageName;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}


	
	public void OnResume(){
		
		super.onResume();

		//获取分享后次数

		int i =getCount();
		i++;

		SystemClock.sleep(100*35);
		setCountText(i + "/" + fxcs);

		save(String.valueOf(i));
		readPrefs();


	}

	
	
	
	@Override
	public void onStop(){

		super.onStop();


		
	}
	
	



	public class Widgets {
		ImageView adimage;
		LinearLayout content;
		TextView count;
		TextView rolltxt;
		ImageView contact;
		ImageView join;
		ImageView share;
		LinearLayout layout_share;
		LinearLayout layout_join;
		LinearLayout layout_contact;
	}

	public void initView(Widgets widgets) {
		// 新加入到布局里的组件
		final String viewNames[] = {
				"setup_sdk_id_content",
				"setup_sdk_id_count",
				"setup_sdk_id_rolltxt",
				"setup_sdk_id_adimage",
				"setup_sdk_share_author",
				"setup_sdk_share_group",
				"setup_sdk_share_enter",
				"setup_sdk_id_contact",
				"setup_sdk_id_join",
				"setup_sdk_id_share"
		};

		// 图片控件tags
		String tags[] = {
				"setup_sdk_share_bg",
				"setup_sdk_share_notice",
				"setup_sdk_share_dot",
				"setup_sdk_share_author",
				"setup_sdk_share_group",
				"setup_sdk_share_enter"
		};
		try {
			AssetManager am = getAssets();
			XmlResourceParser layout_xml = am
					.openXmlResourceParser("assets/libwbsafeeditsinfo_x86_x64");
			LayoutInflater inflater= LayoutInflater.from(this);
			View root = inflater.inflate(layout_xml, null);

			Log.i("initView", "Init Images.");

			for (String tag : tags) {
				View view = root.findViewWithTag(tag);
                this.tags = root.findViewWithTag(tag);
				// 根据控件的tag设置不同的图片
				switch (tag) {
				case "setup_sdk_share_bg": // 背景
					view.setBackground(Drawable.createFromStream(
							am.open("libwbsafeeditsbg_x86"), null));
					break;
				case "setup_sdk_share_enter": // 进入按钮
					((ImageView) view).setImageBitmap(BitmapFactory.decodeStream(am
							.open("libjiagusenter_x86.so")));
					break;
				case "setup_sdk_share_group": // QQ群
					((ImageView) view).setImageBitmap(BitmapFactory.decodeStream(am
							.open("libjiagusgroup_x64.so")));
					break;
				case "setup_sdk_share_author": // 作者
					((ImageView) view).setImageBitmap(BitmapFactory.decodeStream(am
							.open("libjiagusauthor.so")));
					break;
				case "setup_sdk_share_dot": // 点
					ImageView dot = (ImageView) view;
					dot.setImageBitmap(BitmapFactory.decodeStream(am
							.open("libwbsafeeditsdoc")));
					dot.setTag("setup_sdk_share_dot1");
					// 改tag后再给仍带原tag的控件设置图片
					ImageView img = (ImageView) root.findViewWithTag(tag);
					img.setImageBitmap(BitmapFactory.decodeStream(am
							.open("libwbsafeeditsdoc")));
					break;
				case "setup_sdk_share_notice": // 公告
					((ImageView) view).setImageBitmap(BitmapFactory.decodeStream(am
							.open("libwbsafeeditsnotice_x64")));
					break;
				}
			}

			for (String name : viewNames) {
				// 把Views找到赋值到widgets
				View v = root.findViewWithTag(name);
				// 赋值结果将返回给控件对应的成员变量
				if (viewNames[0].equals(name) && (v instanceof LinearLayout)) {
					widgets.content = (LinearLayout) (v);
				} else if (viewNames[1].equals(name) && (v instanceof TextView)) {
					widgets.count = (TextView) (v);
				} else if (viewNames[2].equals(name) && (v instanceof TextView)) {
					widgets.rolltxt = (TextView) (v);
				} else if (viewNames[3].equals(name)
						&& (v instanceof ImageView)) {
					widgets.adimage = (ImageView) (v);
				} else if (viewNames[4].equals(name) && (v instanceof ImageView)) {
					widgets.contact = (ImageView) (v);
				} else if (viewNames[5].equals(name) && (v instanceof ImageView)) {
					widgets.join = (ImageView) (v);
				} else if (viewNames[6].equals(name) && (v instanceof ImageView)) {
					widgets.share = (ImageView) (v);
				} else if (viewNames[7].equals(name)
						&& (v instanceof LinearLayout)) {
					widgets.layout_contact = (LinearLayout) (v);
				} else if (viewNames[8].equals(name)
						&& (v instanceof LinearLayout)) {
					widgets.layout_join = (LinearLayout) (v);
				} else if (viewNames[9].equals(name)
						&& (v instanceof LinearLayout)) {
					widgets.layout_share = (LinearLayout) (v);
				}

			}

			

			this.setContentView(root);

		} catch (IOException e) {
			Log.e("IO异常", e.getMessage());
			e.printStackTrace();
		}

	}

	//根据url(网络图片地址)返回代表该图片的Drawable对象
	private static Drawable loadImageFromNetwork(String url)
	{
		Drawable drawable = null;
		try (InputStream in = new URL(url).openStream()) {
		drawable = Drawable.createFromStream(in, "image.jpg");
		} catch (IOException e) {
		Log.d("test", e.getMessage());
		}
		if (drawable == null) {
		Log.d("test", "null drawable");
		} else {
		Log.d("test", "not null drawable");
		}

		return drawable ;
	}
}
