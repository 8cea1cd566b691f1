/*
 * Runs a route trace to a typed host and lists each hop as it is found. startTrace checks the
 * input and connectivity, cancels any earlier run, then calls LDNetTraceRoute on an IO thread with
 * the Rx emitter. Each RouteEntity it emits is delivered on the main thread into WhoisAdapter. The
 * current run's Disposable is kept in mDisposable, which startTrace replaces and onDestroy
 * disposes. So starting a new run or leaving the screen stops the previous run's hops from
 * reaching the list.
 */
package com.dorvonix.tool.ui.mime.network;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dorvonix.tool.databinding.ActivityWhoisBinding;
import com.dorvonix.tool.entitys.RouteEntity;
import com.dorvonix.tool.ui.adapter.WhoisAdapter;
import com.dorvonix.tool.utils.LDNetTraceRoute;
import com.dorvonix.tool.utils.VTBStringUtils;
import com.szjchl.sjsjtbzs.R;
import com.brarefen.common.base.EmptyPresenter;
import com.brarefen.common.base.WrapperBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class WhoisActivity extends WrapperBaseActivity<ActivityWhoisBinding, EmptyPresenter> {

    private Disposable mDisposable;
    private List<RouteEntity> list;
    private WhoisAdapter whoisAdapter;

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void initView() {
        initToolBar("Whois查询");
        setToolBarBg(null);
        getImageViewLeft().setImageResource(R.mipmap.aa_sy_fh);
        binding.etUrl.setText("www.baidu.com");
        binding.rvWhois.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // Adds 6dp above and below every row, so two neighbouring rows sit 12dp apart.
        binding.rvWhois.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int width = ConvertUtils.dp2px(6);
                outRect.top = width;
                outRect.bottom = width;
            }
        });
        // The adapter starts empty, and rows are only added by onNext during a trace.
        whoisAdapter = new WhoisAdapter(mContext, new ArrayList<>(), R.layout.item_whois);
        binding.rvWhois.setAdapter(whoisAdapter);
    }

    @Override
    public void onClickCallback(View view) {
        switch (view.getId()) {
            case R.id.iv_start_whois:
                VTBStringUtils.closeSoftKeyboard(mContext);
                startTrace();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_whois);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A running trace ends with the screen.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    /**
     * 点击开始
     */
    private void startTrace() {
        Editable text = binding.etUrl.getText();
        // ObjectUtils.isEmpty treats a zero-length Editable as empty, so a blank field stops here
        // before the network check.
        if (ObjectUtils.isEmpty(text)) {
            ToastUtils.showShort("网址不能为空");
            return;
        }
        // This check comes before the old run is cancelled, so with no connection a trace that is
        // already running keeps going.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("请先连接网络");
            return;
        }
        // Disposing the previous run first keeps its remaining hops from being appended to the
        // list the new run is about to clear and fill.
        if (!ObjectUtils.isEmpty(mDisposable)) {
            if (!mDisposable.isDisposed()) {
                mDisposable.dispose();
            }
        }
        // The host is read here, on the main thread, as it stands when start is tapped.
        String host = text.toString();
        Observable.create(new ObservableOnSubscribe<RouteEntity>() {

            @Override
            public void subscribe(ObservableEmitter<RouteEntity> emitter) {
                // The trace itself is left to LDNetTraceRoute, which receives the emitter and
                // reports hops through it.
                LDNetTraceRoute.getInstance().startTraceRoute(host, emitter);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RouteEntity>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // onSubscribe runs on the thread that called subscribe, here the main
                        // thread, so it can touch views. Storing the Disposable here lets the next
                        // startTrace or onDestroy cancel this run.
                        mDisposable = disposable;
                        binding.clWhois.setVisibility(View.VISIBLE);
                        binding.clNothing.setVisibility(View.GONE);
                        // The list is cleared at the start of each run rather than at its end, so
                        // the last trace's hops stay visible until another one starts.
                        whoisAdapter.clearItems();
                    }

                    @Override
                    public void onNext(RouteEntity result) {
                        whoisAdapter.addItem(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The hops already added stay in the list, and a toast tells that the
                        // trace failed.
                        e.printStackTrace();
                        ToastUtils.showShort("路由追踪失败：" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        // Completion only logs, leaving the panel and list as they are.
                        LogUtils.d("onComplete");
                    }
                });

    }
}
