/*
 * Luban 的替代: 是否压缩某个路径的图片 (返回 false 时原样交回)。
 */
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
