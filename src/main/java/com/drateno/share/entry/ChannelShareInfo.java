/*
 * Mutable holder for the content of one share, passed to showShare and shareTo. The setters store
 * values as given with no checks, so adapters must cope with nulls and defaults. toString writes
 * out every field for logging.
 */
package com.drateno.share.entry;

import com.drateno.share.constants.ShareType;

/**
 * @desc 渠道 分享的信息
 */
public class ChannelShareInfo {

    /**
     * The string fields start null until set, and toString then prints them as 'null'.
     */
    private String shareText;//分享的文字
    private String shareUrl;//分享的链接
    private String imgPath;//分享的图片路径
    private String iconName;//弹框显示的名称
    private String shareTitle;
    private String shareDesc;

    /**
     * Starts false, so an adapter sees "no picture" unless a caller sets it.
     */
    private boolean isSharePic;//跳转微信后，是否需要分享图片

    private boolean isShareMoments;//是否分享到微信朋友圈

    /**
     * A plain int, unrelated to the Yodo1SNSType enum that shareTo dispatches on. Left unset it
     * stays 0, so that value cannot tell "unset" from a type coded 0.
     */
    private int snsType;//WeiXin,QQ,Sina

    //相关扩展字段
    private boolean isNeedCompositeImg = false;//是否需要合成二维码图片
    private String qrShareLogo;//二维码合成logo
    private String qrText;//二维码文字

    private ShareType type;
    /**
     * Starts at -1 rather than 0, so a reader can tell a platform that was never set from one set
     * to 0.
     */
    private int shareplatform = -1;


    public String getQrShareLogo() {
        return qrShareLogo;
    }

    public void setQrShareLogo(String qrShareLogo) {
        this.qrShareLogo = qrShareLogo;
    }

    public String getQrText() {
        return qrText;
    }

    public void setQrText(String qrText) {
        this.qrText = qrText;
    }

    public boolean isNeedCompositeImg() {
        return isNeedCompositeImg;
    }

    public void setNeedCompositeImg(boolean needCompositeImg) {
        isNeedCompositeImg = needCompositeImg;
    }

    public int getSnsType() {
        return snsType;
    }

    public void setSnsType(int snsType) {
        this.snsType = snsType;
    }

    public ShareType getType() {
        return type;
    }

    public void setType(ShareType type) {
        this.type = type;
    }

    public int getshareplatform() {
        return shareplatform;
    }

    public void setshareplatform(int shareplatform) {
        this.shareplatform = shareplatform;
    }

    public boolean isShareMoments() {
        return isShareMoments;
    }

    public void setIsShareMoments(boolean isShareMoments) {
        this.isShareMoments = isShareMoments;
    }

    public boolean isSharePic() {
        return isSharePic;
    }

    public void setIsSharePic(boolean isSharePic) {
        this.isSharePic = isSharePic;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    @Override
    public String toString() {
        // Lists every field, with string fields in single quotes and type shown through its own
        // toString. A null type prints as null, with no exception.
        return "ChannelShareInfo{" +
                "shareText='" + shareText + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", imgPath='" + imgPath + '\'' +
                ", iconName='" + iconName + '\'' +
                ", shareTitle='" + shareTitle + '\'' +
                ", shareDesc='" + shareDesc + '\'' +
                ", isSharePic=" + isSharePic +
                ", isShareMoments=" + isShareMoments +
                ", snsType=" + snsType +
                ", isNeedCompositeImg=" + isNeedCompositeImg +
                ", qrShareLogo='" + qrShareLogo + '\'' +
                ", qrText='" + qrText + '\'' +
                ", type=" + type +
                ", shareplatform=" + shareplatform +
                '}';
    }
}
