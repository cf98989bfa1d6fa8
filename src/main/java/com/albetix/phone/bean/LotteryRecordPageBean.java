/*
 * Bundles one page of bet records with their totals and the filter choices for lottery kind and
 * status. Lists and totals are held by reference as set and are null until assigned. TotalBean is
 * a static nested class, so it can be created without an outer page instance.
 */
package com.albetix.phone.bean;

import java.util.List;

/**
 * 投注记录一页（Lottery.getBetList 的 info[0]）
 */
public class LotteryRecordPageBean {

    private List<BetRecordBean> list;
    private TotalBean total;
    private List<LotteryInfoBean> lotterysInfo;//彩种筛选项
    private List<LotteryStatusInfoBean> statusInfo;//状态筛选项

    public List<BetRecordBean> getList() {
        return list;
    }

    public void setList(List<BetRecordBean> list) {
        this.list = list;
    }

    public TotalBean getTotal() {
        return total;
    }

    public void setTotal(TotalBean total) {
        this.total = total;
    }

    public List<LotteryInfoBean> getLotterysInfo() {
        return lotterysInfo;
    }

    public void setLotterysInfo(List<LotteryInfoBean> lotterysInfo) {
        this.lotterysInfo = lotterysInfo;
    }

    public List<LotteryStatusInfoBean> getStatusInfo() {
        return statusInfo;
    }

    public void setStatusInfo(List<LotteryStatusInfoBean> statusInfo) {
        this.statusInfo = statusInfo;
    }

    /**
     * 合计
     */
    public static class TotalBean {

        /**
         * Totals are strings, so summing across pages means parsing first. A money of "100" and a
         * profit of "-20" stay text here.
         */
        private String money;//投注总额
        private String profit;//盈利总额

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getProfit() {
            return profit;
        }

        public void setProfit(String profit) {
            this.profit = profit;
        }
    }
}
