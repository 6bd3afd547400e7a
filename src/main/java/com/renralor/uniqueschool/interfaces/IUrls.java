package com.renralor.uniqueschool.interfaces;

public interface IUrls {
    /**
     * Every endpoint below is this base plus a file name, so the base must keep its trailing
     * slash.
     */
    public static final String PUSH_URL="https://school-push.example/MA/push_notification/";
    String SINGLE_PUSH=PUSH_URL+"send_single_push.php";
    String PUSH_ALL=PUSH_URL+"send_multiple_push.php";
    String REGISTER_DEVICE=PUSH_URL+"register_device.php";
    String DELETE_TOKEN=PUSH_URL+"delete_device_token.php";
    /**
     * Base of the school server's own endpoints (login, lists, forms).
     */
    String BASE_URL="https://school-api.example/MA/";

}
