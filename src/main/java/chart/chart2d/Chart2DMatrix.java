/*
 * Holds a 2D affine transform as two rows of coefficients and maps arrays of points through it
 * with x' = xx*x + xy*y + xo and y' = yx*x + yy*y + yo. Some methods overwrite the coefficients
 * with a fixed or composite transform. Others compose a further step that is applied after the
 * current one, which works because the offsets xo and yo are added last. hx, hy and hh are only
 * reset; transform and mul never read them.
 */
package chart.chart2d;

public class Chart2DMatrix {

    float xx = 1;
    float xy = 0;
    float xo = 0;
    float yx = 0;
    float yy = 1;
    float yo = 0;
    float hx = 0;
    float hy = 0;
    float hh = 1;

    // Scale and rotate (angle in degrees) around (rotateX, rotateY), then translate.
    public void compositeTransformation(float transX, float transY, float scaleX, float scaleY, float rotateAngel, float rotateX, float rotateY) {
        // The pivot (rotateX, rotateY) maps to itself plus (transX, transY): for x, xx*rotateX +
        // xy*rotateY + xo reduces to rotateX + transX.
        float RotateAngel = (float) (rotateAngel * (Math.PI / 180));
        float sinRotateAngel = (float) Math.sin(RotateAngel);
        float cosRotateAngel = (float) Math.cos(RotateAngel);
        xx = scaleX * cosRotateAngel;
        xy = -scaleY * sinRotateAngel;
        xo = rotateX * (1 - scaleX * cosRotateAngel) + rotateY * scaleY * sinRotateAngel + transX;
        yx = scaleX * sinRotateAngel;
        yy = scaleY * cosRotateAngel;
        // This rotateX term carries a minus sign, cancelling yx = scaleX*sin at the pivot.
        yo = rotateY * (1 - scaleY * cosRotateAngel) - rotateX * scaleX * sinRotateAngel + transY;
    }

    public void unit() {
        xx = 1;
        xy = 0;
        xo = 0;
        yx = 0;
        yy = 1;
        yo = 0;
        hx = 0;
        hy = 0;
        hh = 1;
    }

    /**
     * Composes a rotation about the origin after the current transform, with the angle in degrees.
     * Example: 90 degrees gives S=1 and C about 0, so the unit matrix becomes x' = -y, y' = x and
     * the point (1,0) goes to (0,1).
     */
    public void rotate(double angle) {
        double angleInRadian = angle * (Math.PI / 180);
        float S = (float) Math.sin(angleInRadian);
        float C = (float) Math.cos(angleInRadian);
        // All six values go into temporaries first because each new row reads both old rows.
        float _yx = xx * S + yx * C;
        float _yy = xy * S + yy * C;
        float _yo = xo * S + yo * C;
        float _xx = xx * C - yx * S;
        float _xy = xy * C - yy * S;
        float _xo = xo * C - yo * S;
        xx = _xx;
        xy = _xy;
        xo = _xo;
        yx = _yx;
        yy = _yy;
        yo = _yo;
    }

    /**
     * Adds a translation after the current transform, since the offsets are applied last.
     */
    public void shift(float x, float y) {
        xo += x;
        yo += y;
    }

    /**
     * Sets x' = -y, y' = x with no offset, the same result as rotate(90) applied to the unit
     * matrix.
     */
    public void bench2() {
        xx = 0;
        xy = -1;
        xo = 0;
        yx = 1;
        yy = 0;
        yo = 0;
        hx = 0;
        hy = 0;
        hh = 1;
    }

    /**
     * Keeps x, negates y and clears both offsets.
     */
    public void xmirror() {
        xx = 1;
        xy = 0;
        xo = 0;
        yx = 0;
        yy = -1;
        yo = 0;
        hx = 0;
        hy = 0;
        hh = 1;
    }

    /**
     * Sets x' = y, y' = -x, which undoes bench2.
     */
    public void bench1() {
        xx = 0;
        xy = 1;
        xo = 0;
        yx = -1;
        yy = 0;
        yo = 0;
        hx = 0;
        hy = 0;
        hh = 1;
    }

    /**
     * Each point's x and y are both computed before either is written, so src and dst may be the
     * same array; every dst row needs at least two entries.
     */
    public void transform(float[][] src, float[][] dst) {
        if (dst.length < src.length) {
            dst = new float[src.length][2];
        }
        for (int i = 0; i < src.length; ++i) {
            float x = src[i][0] * this.xx + src[i][1] * this.xy + this.xo;
            float y = src[i][0] * this.yx + src[i][1] * this.yy + this.yo;
            dst[i][0] = x;
            dst[i][1] = y;
        }
    }

    /**
     * Replaces this matrix with the composition that applies this transform first and then a, for
     * example _xo = a.xx*xo + a.xy*yo + a.xo; the third row is left as it is.
     */
    public void mul(Chart2DMatrix a) {
        float _xx = xx * a.xx + yx * a.xy;
        float _xy = xy * a.xx + yy * a.xy;
        float _xo = xo * a.xx + yo * a.xy + a.xo;
        float _yx = xx * a.yx + yx * a.yy;
        float _yy = xy * a.yx + yy * a.yy;
        float _yo = xo * a.yx + yo * a.yy + a.yo;
        xx = _xx;
        xy = _xy;
        xo = _xo;
        yx = _yx;
        yy = _yy;
        yo = _yo;
    }

    /**
     * Multiplies the whole x row, offset included, by x and the whole y row by y, so the scaling
     * happens after the current transform.
     */
    public void scale(float x, float y) {
        xx *= x;
        xy *= x;
        xo *= x;
        yx *= y;
        yy *= y;
        yo *= y;
    }
}
