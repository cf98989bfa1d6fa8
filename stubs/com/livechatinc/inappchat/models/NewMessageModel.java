// Stand-in for LiveChat's NewMessageModel (com.livechatinc.inappchat.models, not served): a chat message
// handed to listeners; the stand-in receives none.
package com.livechatinc.inappchat.models;

public class NewMessageModel {
}
