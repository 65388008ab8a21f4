/*
 * Lists the payment channels in a grid and puts the matching detail page into the activity's
 * "hjr_details" container. onCreateView inflates the grid, starts an HTTP post for the channel
 * list and wires item clicks. When the reply succeeds and holds at least one channel, an adapter
 * is built, the first entry is marked and its page is shown. Each click moves the mark and
 * replaces the detail page with the one picked by pay mode and code. The pages are shared per
 * class, so choosing a channel overwrites the data held by that class's single page.
 */
package com.solvimex.gameplatform.activity.recharge.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvimex.sdkkit.gameplatform.activity.view.PayWayGridView;
import com.solvimex.sdkkit.gameplatform.data.DataManager;
import com.solvimex.sdkkit.gameplatform.data.bean.PayChannelBean;
import com.solvimex.sdkkit.gameplatform.data.bean.Result;
import com.solvimex.sdkkit.gameplatform.engine.base.IEventHandler;
import com.solvimex.sdkkit.gameplatform.engine.base.Task;
import com.solvimex.sdkkit.gameplatform.engine.io.IOManager;
import com.solvimex.sdkkit.gameplatform.util.C;
import com.solvimex.sdkkit.gameplatform.util.ResourceUtil;

import java.util.HashMap;
import java.util.List;

public class TitlesFragment extends Fragment {

    private Activity mActivity ;
    private PayWayGridView gridView;
    /**
     * Filled by the channel reply or by setChannelBeans; the grid reads the adapter's own list,
     * not this field.
     */
    List<PayChannelBean> payChannels;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mActivity = getActivity();
        // Inflated without a parent, so the root's layout attributes are not resolved against
        // container.
        View view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "hjr_payway_gridview"), null);  
        gridView = (PayWayGridView) view.findViewById(ResourceUtil.getId(mActivity, "hjr_payway_gridview"));
      //获取支付渠道
        getPaymentTask();
        
        
        // Clicks can only arrive once the reply has set an adapter, so the cast below always finds
        // one.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // The channel comes from the adapter's list, so the page always matches the row
                // that was tapped.
                PayChannelAdapter adapter = (PayChannelAdapter) parent.getAdapter();
                adapter.setSelectPosition(position);
                // Redraws all rows so the old row loses its mark and the tapped row gains it.
                adapter.notifyDataSetChanged();
                replaceDetailFrament(adapter.payChannels.get(position));
            }
        });
        return view;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        
    }
    
   
    /**
     * Binds each channel to a grid cell holding an icon, a name and a selection mark.
     */
    private class PayChannelAdapter extends BaseAdapter{

        /**
         * Built when the adapter is created, which happens only inside the reply handler after the
         * isAdded check.
         */
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        List<PayChannelBean> payChannels ;
        public PayChannelAdapter(List<PayChannelBean> channels){
            this.payChannels = channels;
        }
        @Override
        public int getCount() {
            return payChannels.size();
        }

        @Override
        public Object getItem(int position) {
            return payChannels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        
        /**
         * -1 means no row is marked; getView compares each position against this value.
         */
        private int selectPosition = -1;

        public void setSelectPosition(int position){
            selectPosition = position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            PayChannelBean pc = payChannels.get(position);
            String payCode = pc.getCode();
            ViewHolder viewHolder = null;
            
            // A new cell gets its views looked up once and stored in the tag; a recycled cell
            // reuses them.
            if(convertView == null){
                convertView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "hjr_payway_gridview_item"), null);
                
                viewHolder = new ViewHolder();
                
                viewHolder.channel_name = (TextView) convertView.findViewById(ResourceUtil.getId(getActivity(), "hjr_payway_textview"));
                
                viewHolder.channel_icon =  (ImageView) convertView.findViewById(ResourceUtil.getId(getActivity(), "hjr_payway_logo"));
                viewHolder.Channel_selected =  (ImageView) convertView.findViewById(ResourceUtil.getId(getActivity(), "hjr_payway_selected"));
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The mark image is set in both branches because a recycled cell still shows its
            // previous row's image.
            if(position == selectPosition){
                viewHolder.Channel_selected.setImageResource(ResourceUtil.getDrawableId(getActivity(), "hjr_round_selected"));
            }else {
                viewHolder.Channel_selected.setImageResource(ResourceUtil.getDrawableId(getActivity(), "hjr_round"));
            }
            StringBuffer sb = new StringBuffer();
            // The icon name is built from mode and code: pay mode "yeepay" with code "unicom"
            // gives "hjr_yeepay_unicom_normal".
            sb.append("hjr_").append(pc.getPayModeCode()).append("_").append(payCode).append("_normal");

            viewHolder.channel_icon.setImageResource(ResourceUtil.getDrawableId(getActivity(), sb.toString()));
            
            viewHolder.channel_name.setText(pc.getName());
            return convertView;
        }
        
    }
    
    private static class ViewHolder {
        ImageView channel_icon;
        TextView channel_name;
        ImageView Channel_selected;
    } 

    
    
    /**
     * 进入支付页面
     * @param payChannelBean
     */
    private void replaceDetailFrament(PayChannelBean payChannelBean){
        Fragment fragment  = null;
        String payModeCode = payChannelBean.getPayModeCode();
        String code = payChannelBean.getCode();
        
        Log.i("tag", "onListItemClick");
        // Both pay mode and code must match. The yeepay code "szx" opens MonternetFragment, and
        // every alipay code opens AlipayFragment.
        if("tenpay".equals(payModeCode) && "wap".equals(code)){
            fragment = TenpayFragment.getInstance().buildChannelData(payChannelBean);
            
        }else if("yeepay".equals(payModeCode) && "szx".equals(code)){//神州行
            fragment = MonternetFragment.getSharedInstance().buildChannelData(payChannelBean);
            
        }else if("yeepay".equals(payModeCode) && "unicom".equals(code)){
            fragment = UnicomFragment.getSharedInstance().buildChannelData(payChannelBean);
            
        }else if("yeepay".equals(payModeCode) && "telecom".equals(code)){
            fragment = TelecomFragment.getSharedInstance().buildChannelData(payChannelBean);
            
        }else if("yeepay".equals(payModeCode) && "qqcard".equals(code)){
            fragment = QQCardFragment.getSharedInstance().buildChannelData(payChannelBean);
            
        }else if("yeepay".equals(payModeCode) && "sndacard".equals(code)){
            fragment = SndacardFragment.getSharedInstance().buildChannelData(payChannelBean);
            
        }else if("yeepay".equals(payModeCode) && "junnet".equals(code)){
            fragment = JunnetFragment.getSharedInstance().buildChannelData(payChannelBean);
            
        }else if("alipay".equals(payModeCode) && "wap".equals(code)){
            fragment = AlipayFragment.getInstance().buildChannelData(payChannelBean);
            
        }else if("alipay".equals(payModeCode) && "secure".equals(code)){
            fragment = AlipayFragment.getInstance().buildChannelData(payChannelBean);
            
        }else if("alipay".equals(payModeCode) && "bank".equals(code)){
            fragment = AlipayFragment.getInstance().buildChannelData(payChannelBean);
            
        }else if("alipay".equals(payModeCode) && "credit".equals(code)){
            fragment = AlipayFragment.getInstance().buildChannelData(payChannelBean);
            
        }else if("unionpay".equals(payModeCode) && "bank".equals(code)){
            fragment = UnionpayFragment.getInstance().buildChannelData(payChannelBean);
            
        }else{
            // Any other pair, including a null mode or code, falls back to the Alipay page.
            fragment = AlipayFragment.getInstance().buildChannelData(payChannelBean);
        }
        
        
        // Replacing, not adding, keeps exactly one detail page in "hjr_details". The list may be
        // answered after the screen was left and its state saved; the page then shows on return.
        getActivity().getSupportFragmentManager().beginTransaction()
        .replace(ResourceUtil.getId(getActivity(), "hjr_details"), fragment)
        .commitAllowingStateLoss();
    }

    
    /**
     * Posts to the payment-list address with gameid "0"; the handler runs when the reply comes
     * back.
     */
    private void getPaymentTask(){
        HashMap<String, Object> mapParams = new HashMap<String, Object>();
        mapParams.put("gameid","0");
        IOManager.getInstance().addHttpPostTask(getActivity(), C.ORDER_PAYMENT_URL, mapParams,  new IEventHandler() {
            @Override
            public void handleTask(int initiator, Task task, int operation) {
                // The screen was closed or rebuilt before the answer came: nothing to show it in.
                if (!isAdded()) {
                    return;
                }
                // A reply that fails validation is ignored, which leaves the grid empty and no
                // page shown.
                Result mResult = DataManager.getInstance().validateResult(task.getData());
                if(mResult.isSuccess()){
                    payChannels = (List<PayChannelBean>) DataManager.getInstance().jsonParse(task.getData(), DataManager.TYPE_ORDER_PAYMENT);
                    
                    // A null or empty list leaves the grid without an adapter and shows no detail
                    // page.
                    if(payChannels == null || payChannels.size() == 0){
                        // 支付渠道获取失败
                        return;
                    }
                    
                    PayChannelAdapter adapter = new PayChannelAdapter(payChannels);
                    gridView.setAdapter(adapter);
                    // Marks row 0 and opens its page, so a detail page is shown as soon as
                    // channels load.
                    adapter.setSelectPosition(0);
                    replaceDetailFrament(payChannels.get(0));
                }
            }
        });
    } 
    
    
    /**
     * Only sets the field: the grid is not rebuilt, and the next successful reply replaces the
     * list.
     */
    public void setChannelBeans(List<PayChannelBean> beans){
        this.payChannels = beans;
    }
}
