/*
 * Read-only holder for message extension fields. There are no setters, so the values come from
 * reflective parsing such as Gson's, and any field that is absent from the source stays null.
 */
package com.galvovex.bdyldoctorapp.chat;

/**
 * 消息扩展信息，由 Gson 从 ext 字符串解析。
 */
public class ExtBean {
    private String uuid;
    private String id;
    private String chatId;
    private String direction;
    private String consultationId;
    private String type;

    public String getUuid() {
        return uuid;
    }

    public String getId() {
        return id;
    }

    public String getChatId() {
        return chatId;
    }

    public String getDirection() {
        return direction;
    }

    public String getConsultationId() {
        return consultationId;
    }

    public String getType() {
        return type;
    }
}
