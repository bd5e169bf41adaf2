package jet.convert;

/**
 * An image property (an image location) as the converters see it.
 */
public interface ImgInfo extends StringInfo
{
}
