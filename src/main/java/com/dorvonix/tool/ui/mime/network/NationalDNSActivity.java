/*
 * Lets the user type a host name and look up its address records. A tap on start hands the typed
 * host to the presenter, which calls back showData with the resolved addresses, and each address
 * is appended to the result view as one line. The host is kept in the address field at tap time,
 * so later result lines are labelled with it. A text watcher on the result view swaps it with the
 * empty-state placeholder as its text comes and goes. Two bottom sheets let the user pick a label,
 * either a resolver name or a carrier, which is written into one of two selector views.
 */
package com.dorvonix.tool.ui.mime.network;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dorvonix.tool.databinding.ActivityNationalDnsBinding;
import com.dorvonix.tool.utils.NetWorkUtils;
import com.dorvonix.tool.utils.VTBStringUtils;
import com.dorvonix.tool.widget.dialog.LoadingDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.szjchl.sjsjtbzs.R;
import com.brarefen.common.base.WrapperBaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NationalDNSActivity extends WrapperBaseActivity<ActivityNationalDnsBinding,NationalDNSContract> implements NationalDNSView {

    private LoadingDialog myDialog;//弹窗
    /**
     * Host captured when start is tapped. showData prefixes every result line with it, so editing
     * the field afterwards does not relabel results that arrive later.
     */
    private String address;
    /**
     * Carrier labels for the carrier bottom sheet. showBottomSheetDialog() pairs them by index
     * with tv_public, tv_dx, tv_yd and tv_lt.
     */
    private String[] texts = {"公共", "电信", "移动", "联通"};
    /**
     * Resolver labels for the resolver bottom sheet, paired by index with tv_114, tv_ali, tv_baidu
     * and tv_DnsPod.
     */
    private String[] textDns = {"114dns", "AliDns", "BaiduDns", "DnsPod"};

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
        binding.tvInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The result view is passed both as the text to test and as the view to show. So
                // it is visible only while it holds text, and clNothing takes its place once it is
                // emptied, for example by the clear button.
                updateVisibilityBasedOnText(binding.tvInfo, binding.tvInfo, binding.clNothing);
            }
        });
    }


    @Override
    public void hideLoading() {
    hideLoadingDialog();
    // myDialog is only created in initView, so this call relies on initView having run before any
    // hideLoading callback.
    myDialog.dismissIfShown();
    }

    /**
     * 通过域名获取Ip
     */
    private void DnsDomain() {
        Observable.<String>create(emitter -> {
            String[] ips = NetWorkUtils.parseHostGetIPAddress(address);
            String str = "";
            for (String ip : ips) {
                str += address + "//" + ip + "\n";
            }
            emitter.onNext(str);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(String result) {
                        binding.tvInfo.appendText(result + "\n");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("onError: ", e.toString());
                        ToastUtils.showShort("IP:" + address + "--->地址错误或是属于私有地址,请输入正确公网地址");

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void initView() {
        initToolBar("全国DNS");
        setToolBarBg(null);
        getImageViewLeft().setImageResource(R.mipmap.aa_sy_fh);

        // The presenter gets this activity as its view, which is how resolveHost results come back
        // through showData.
        createPresenter(new NationalDNSPresenter(this,mContext));
        myDialog = new LoadingDialog();
        binding.etUrl.setText("www.baidu.com");
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClickCallback(View v) {
        switch (v.getId()) {
            case R.id.iv_start_dns://点击开始
                VTBStringUtils.closeSoftKeyboard(mContext);//收键盘

                // An empty field is rejected before anything is stored, so address keeps its
                // previous value in that case.
                if(StringUtils.isEmpty(binding.etUrl.getText().toString())){
                    ToastUtils.showShort("地址不能为空");
                    return;
                }
                address = binding.etUrl.getText().toString();
                // Earlier results are not cleared first, so each lookup appends below the previous
                // ones until the clear button is used.
                presenter.resolveHost(address);
                break;
            case R.id.iv_clear_dns://点击清空
                // Setting empty text fires the watcher, which hides the result view and shows the
                // placeholder.
                if(!StringUtils.isEmpty(binding.tvInfo.getText().toString())){
                    binding.tvInfo.setText("");
                }
                break;
            case R.id.rb_114dns:
                showBottomSheetDialogDns();
                break;
            case R.id.rb_public:
                showBottomSheetDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_national_dns);
    }

    /**
     * Each map key must be a view id inside layout id, and the layout must also hold R.id.cancel.
     * Otherwise findViewById returns null and setOnClickListener throws.
     */
    public void showBottomSheetDialog(int id, Map<Integer, String > map,TextView rb){
        final BottomSheetDialog dialog = new BottomSheetDialog(mContext,R.style.BottomSheetDialog);
        final View view = LayoutInflater.from(mContext).inflate(id, null);
        dialog.setContentView(view);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        view.setLayoutParams(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        // Each listener captures its own entry, so a tapped row writes its paired label into rb
        // and closes the sheet. HashMap iteration order does not matter because every row is wired
        // independently.
        for (Map.Entry<Integer, String> integerStringEntry : map.entrySet()) {
            TextView text = view.findViewById(integerStringEntry.getKey());
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    rb.setText(integerStringEntry.getValue());
                }
            });
        }
        TextView cancel = view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void showBottomSheetDialogDns(){
        Map<Integer,String> map = new HashMap<>();
        // For example, tapping tv_ali closes the sheet and sets rb114dns to AliDns.
        map.put( R.id.tv_114,textDns[0]);
        map.put( R.id.tv_ali,textDns[1]);
        map.put( R.id.tv_baidu,textDns[2]);
        map.put( R.id.tv_DnsPod,textDns[3]);
        showBottomSheetDialog(R.layout.bottom_sheet_layout01,map, binding.rb114dns);
    }

    @Override
    public void showData(List<String> result) {
        // All lines are built first and appended in one call. With two addresses for host h, the
        // text gains "h IN A first" and "h IN A second" on separate lines, and an empty list
        // appends nothing.
        StringBuilder buf = new StringBuilder();
        for (String s : result) {
            buf.append(address).append(" IN A ").append(s).append("\n");
        }
        binding.tvInfo.appendText(buf.toString());
    }

    public void updateVisibilityBasedOnText(TextView textView, View viewIfNotEmpty, View viewIfEmpty) {
        // Emptiness is judged on the raw text, so whitespace-only text counts as non-empty and
        // keeps viewIfNotEmpty shown.
        if (!textView.getText().toString().isEmpty()) {

            viewIfNotEmpty.setVisibility(View.VISIBLE);
            viewIfEmpty.setVisibility(View.GONE);
        } else {

            viewIfNotEmpty.setVisibility(View.GONE);
            viewIfEmpty.setVisibility(View.VISIBLE);
        }
    }

    public void showBottomSheetDialog(){
        Map<Integer,String> map = new HashMap<>();
        // Tapping tv_yd, for instance, sets rbPublic to the third label, texts[2].
        map.put( R.id.tv_public,texts[0]);
        map.put( R.id.tv_dx,texts[1]);
        map.put( R.id.tv_yd,texts[2]);
        map.put( R.id.tv_lt,texts[3]);
        showBottomSheetDialog(R.layout.bottom_sheet_layout, map,binding.rbPublic);
    }
}
