/*
 * Models the top-up configuration as nested beans. DataBean holds the list of categories and the
 * marquee texts. Each category (ChargeClassBean) has a header and a list of channels (ModelsBean),
 * and each channel is a list of page blocks (SubContentBean) whose type string says which
 * ContentBean fields apply. Every class is a plain holder with getters and setters and no logic of
 * its own, so callers do all checking and computing.
 */
package com.albetix.phone.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 充值配置（Charge.getPayConfig 的 info[0]）。分类及以下可放进 Bundle。
 */
public class ChargeConfigBean {

    /**
     * Null until set; every object and list below is also null until set, so readers must check
     * each level.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 充值配置
     */
    public static class DataBean {

        /**
         * Categories in the order given; null, not empty, when never set.
         */
        private List<ChargeClassBean> chargeClass;
        /**
         * Marquee texts, kept apart from the categories; null when never set.
         */
        private MarqueeBean marquee;

        public List<ChargeClassBean> getChargeClass() {
            return chargeClass;
        }

        public void setChargeClass(List<ChargeClassBean> chargeClass) {
            this.chargeClass = chargeClass;
        }

        public MarqueeBean getMarquee() {
            return marquee;
        }

        public void setMarquee(MarqueeBean marquee) {
            this.marquee = marquee;
        }

        /**
         * 跑马灯文字
         */
        public static class MarqueeBean {

            /**
             * One string per message; null until set.
             */
            private List<String> msg;

            public List<String> getMsg() {
                return msg;
            }

            public void setMsg(List<String> msg) {
                this.msg = msg;
            }
        }

        /**
         * 充值分类
         */
        public static class ChargeClassBean implements Serializable {

            private HeadBean head;
            /**
             * models, and the HeadBean and ModelsBean classes below, sit inside ChargeClassBean by
             * brace nesting, so outside code names them ChargeClassBean.HeadBean and
             * ChargeClassBean.ModelsBean.
             */
            private List<ModelsBean> models;

            public HeadBean getHead() {
                return head;
            }

            public void setHead(HeadBean head) {
                this.head = head;
            }

            public List<ModelsBean> getModels() {
                return models;
            }

            public void setModels(List<ModelsBean> models) {
                this.models = models;
            }

        /**
         * 分类标题与图标
         */
        public static class HeadBean implements Serializable {

            private String title;
            private String subTitle;
            /**
             * icon and subIcon are plain strings; nothing here loads or checks them.
             */
            private String icon;
            private String subIcon;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public void setSubTitle(String subTitle) {
                this.subTitle = subTitle;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getSubIcon() {
                return subIcon;
            }

            public void setSubIcon(String subIcon) {
                this.subIcon = subIcon;
            }
        }

        /**
         * 一个充值通道
         */
        public static class ModelsBean implements Serializable {

            /**
             * The blocks of one channel in the order given; this class does not sort or filter
             * them.
             */
            private List<SubContentBean> subContent;

            public List<SubContentBean> getSubContent() {
                return subContent;
            }

            public void setSubContent(List<SubContentBean> subContent) {
                this.subContent = subContent;
            }

            /**
             * 充值页面的一个区块
             */
            public static class SubContentBean implements Serializable {

                /**
                 * This string decides which ContentBean fields the block fills; compare it with
                 * equals, since it is text.
                 */
                private String type;//chosseAmountClass, transferClass, richtextClass, importTipClass, channelClass, reqClass, insteadClass
                /**
                 * A primitive int, so it is 0 when never set, which is none of 1, 2 or 3.
                 */
                private int viewType;//1/2/3 选择充值页面
                /**
                 * Null when never set, even if type names a block.
                 */
                private ContentBean content;

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public int getViewType() {
                    return viewType;
                }

                public void setViewType(int viewType) {
                    this.viewType = viewType;
                }

                public ContentBean getContent() {
                    return content;
                }

                public void setContent(ContentBean content) {
                    this.content = content;
                }

                /**
                 * 各区块的内容，按 type 只用到其中一部分
                 */
                public static class ContentBean implements Serializable {

                    /**
                     * title, subTitle and tip are display texts; which of them are filled depends
                     * on the block type.
                     */
                    private String title;
                    private String subTitle;
                    private String tip;
                    private String curreny_unit;//货币符号
                    private String viewString;//富文本 HTML
                    /**
                     * A primitive int, 0 when never set.
                     */
                    private int channelID;
                    /**
                     * Being an int, it stays 0 (no discount) when never set.
                     */
                    private int discount_type;//0 无优惠，1 每满 base 送 give，2 按比例 rate%，最多 maxamount
                    /**
                     * With type 1, base 100 and give 10, an amount of 350 holds three full 100s
                     * and earns 30.
                     */
                    private int discount_each_base;
                    /**
                     * A float, so fractional gifts such as 2.5 per base fit.
                     */
                    private float discount_each_give;
                    /**
                     * With type 2, rate 5 and maxamount 50, an amount of 2000 earns 5% = 100,
                     * which is capped to 50.
                     */
                    private float discount_rate;
                    /**
                     * An int cap; mixing it with the float rate gives a float result.
                     */
                    private int discount_maxamount;
                    /**
                     * A float, 0 when never set; values such as 0.1 are stored only approximately.
                     */
                    private float exchange_rate;
                    /**
                     * false when never set.
                     */
                    private boolean openCustom;//可以自己输入金额
                    /**
                     * Strings: index 0 is the minimum and index 1 the maximum. Compare them as
                     * numbers, since as text "500" sorts after "1000".
                     */
                    private List<String> amountRange;//[最小, 最大]
                    /**
                     * Serializing a ContentBean writes these three lists too. That works when each
                     * runtime list is serializable, as ArrayList is, since BankInfo, QuickAmount
                     * and UsersInfo all implement Serializable.
                     */
                    private List<QuickAmount> quick_amount;
                    private List<BankInfo> list;//收款卡
                    private List<UsersInfo> users;

                    public String getTitle() {
                        return title;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }

                    public String getSubTitle() {
                        return subTitle;
                    }

                    public void setSubTitle(String subTitle) {
                        this.subTitle = subTitle;
                    }

                    public String getTip() {
                        return tip;
                    }

                    public void setTip(String tip) {
                        this.tip = tip;
                    }

                    public String getCurreny_unit() {
                        return curreny_unit;
                    }

                    public void setCurreny_unit(String curreny_unit) {
                        this.curreny_unit = curreny_unit;
                    }

                    public String getViewString() {
                        return viewString;
                    }

                    public void setViewString(String viewString) {
                        this.viewString = viewString;
                    }

                    public int getChannelID() {
                        return channelID;
                    }

                    public void setChannelID(int channelID) {
                        this.channelID = channelID;
                    }

                    public int getDiscount_type() {
                        return discount_type;
                    }

                    public void setDiscount_type(int discount_type) {
                        this.discount_type = discount_type;
                    }

                    public int getDiscount_each_base() {
                        return discount_each_base;
                    }

                    public void setDiscount_each_base(int discount_each_base) {
                        this.discount_each_base = discount_each_base;
                    }

                    public float getDiscount_each_give() {
                        return discount_each_give;
                    }

                    public void setDiscount_each_give(float discount_each_give) {
                        this.discount_each_give = discount_each_give;
                    }

                    public float getDiscount_rate() {
                        return discount_rate;
                    }

                    public void setDiscount_rate(float discount_rate) {
                        this.discount_rate = discount_rate;
                    }

                    public int getDiscount_maxamount() {
                        return discount_maxamount;
                    }

                    public void setDiscount_maxamount(int discount_maxamount) {
                        this.discount_maxamount = discount_maxamount;
                    }

                    public float getExchange_rate() {
                        return exchange_rate;
                    }

                    public void setExchange_rate(float exchange_rate) {
                        this.exchange_rate = exchange_rate;
                    }

                    public boolean isOpenCustom() {
                        return openCustom;
                    }

                    public void setOpenCustom(boolean openCustom) {
                        this.openCustom = openCustom;
                    }

                    public List<String> getAmountRange() {
                        return amountRange;
                    }

                    public void setAmountRange(List<String> amountRange) {
                        this.amountRange = amountRange;
                    }

                    public List<QuickAmount> getQuick_amount() {
                        return quick_amount;
                    }

                    public void setQuick_amount(List<QuickAmount> quick_amount) {
                        this.quick_amount = quick_amount;
                    }

                    public List<BankInfo> getList() {
                        return list;
                    }

                    public void setList(List<BankInfo> list) {
                        this.list = list;
                    }

                    public List<UsersInfo> getUsers() {
                        return users;
                    }

                    public void setUsers(List<UsersInfo> users) {
                        this.users = users;
                    }

                    /**
                     * 转账收款卡
                     */
                    public static class BankInfo implements Serializable {

                        /**
                         * All four fields are plain strings, null until set.
                         */
                        private String bankName;
                        /**
                         * Card number as text, which keeps leading zeros and long digit runs that
                         * a numeric type would lose.
                         */
                        private String bankNum;
                        private String bankOwn;
                        private String bankGate;//开户网点

                        public String getBankName() {
                            return bankName;
                        }

                        public void setBankName(String bankName) {
                            this.bankName = bankName;
                        }

                        public String getBankNum() {
                            return bankNum;
                        }

                        public void setBankNum(String bankNum) {
                            this.bankNum = bankNum;
                        }

                        public String getBankOwn() {
                            return bankOwn;
                        }

                        public void setBankOwn(String bankOwn) {
                            this.bankOwn = bankOwn;
                        }

                        public String getBankGate() {
                            return bankGate;
                        }

                        public void setBankGate(String bankGate) {
                            this.bankGate = bankGate;
                        }
                    }

                    /**
                     * 快捷金额按钮
                     */
                    public static class QuickAmount implements Serializable {

                        /**
                         * Amount as text; parse it before filling an amount field or doing math.
                         */
                        private String title;//金额
                        private String subTitle;//赠送说明，可为空串

                        public String getTitle() {
                            return title;
                        }

                        public void setTitle(String title) {
                            this.title = title;
                        }

                        public String getSubTitle() {
                            return subTitle;
                        }

                        public void setSubTitle(String subTitle) {
                            this.subTitle = subTitle;
                        }
                    }

                    /**
                     * 代充人员
                     */
                    public static class UsersInfo implements Serializable {

                        private String name;
                        /**
                         * qq, wechat and alipay are plain strings, each null when not set.
                         */
                        private String qq;
                        private String wechat;
                        private String alipay;
                        /**
                         * The quota is text; parse it before comparing it with an amount.
                         */
                        private String quota;//可代付额度

                        public String getName() {
                            return name;
                        }

                        public void setName(String name) {
                            this.name = name;
                        }

                        public String getQq() {
                            return qq;
                        }

                        public void setQq(String qq) {
                            this.qq = qq;
                        }

                        public String getWechat() {
                            return wechat;
                        }

                        public void setWechat(String wechat) {
                            this.wechat = wechat;
                        }

                        public String getAlipay() {
                            return alipay;
                        }

                        public void setAlipay(String alipay) {
                            this.alipay = alipay;
                        }

                        public String getQuota() {
                            return quota;
                        }

                        public void setQuota(String quota) {
                            this.quota = quota;
                        }
                    }
                }
            }
        }
        }
    }
}
