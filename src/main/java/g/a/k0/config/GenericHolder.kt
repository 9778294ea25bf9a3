package g.a.k0.config

/**
 * 泛型占位类
 */
class GenericHolder<T>
