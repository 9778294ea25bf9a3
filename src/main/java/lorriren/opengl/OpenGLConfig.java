package lorriren.opengl;

/**
 * 定义各类常量
 */
public class OpenGLConfig {

    /**
     * 是否开启DEBUG模式
     */
    public static final boolean DEBUG = false;

}
