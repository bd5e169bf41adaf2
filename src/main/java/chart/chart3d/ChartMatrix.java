/*
 * Holds a 3×4 affine transform as three rows (x, y, z) of three coefficients plus an offset,
 * starting as the identity, with xc, yc, zc as a perspective center. Rotations, scale, shift and
 * mul rewrite the rows in place so that each new step applies after the current transform, which
 * makes call order matter. transform2 maps points to x, y and a rounded z, transform to
 * perspective-projected x and y, and transformNonePerspective to plain x and y.
 */
package chart.chart3d;

public class ChartMatrix {
  float xx = 1;
  float xy = 0;
  float xz = 0;
  float xo = 0;

  float yx = 0;
  float yy = 1;
  float yz = 0;
  float yo = 0;

  float zx = 0;
  float zy = 0;
  float zz = 1;
  float zo = 0;

  float xc = 0;
  float yc = 0;
  float zc = 0;
  
  float hh=1;

  /**
   * Writes only columns 0 and 1 of dest, leaving any z there untouched; both arrays need at least
   * num rows.
   */
  public void transformNonePerspective(float source[][], float dest[][], int num) {
    float x, y;
    for (int a = 0; a < num; a++) {
      x = (source[a][0] * xx + source[a][1] * xy + source[a][2] * xz + xo);
      y = (source[a][0] * yx + source[a][1] * yy + source[a][2] * yz + yo);
      dest[a][0] = x;
      dest[a][1] = y;
    }
  }

  /**
   * Resets the rows to the identity but keeps the perspective center xc, yc, zc.
   */
  public void unit() {
    xx = 1;
    xy = 0;
    xz = 0;
    xo = 0;

    yx = 0;
    yy = 1;
    yz = 0;
    yo = 0;

    zx = 0;
    zy = 0;
    zz = 1;
    zo = 0;
  }

  public void shift(float x, float y, float z) {
    xo += x;
    yo += y;
    zo += z;
  }

  public void xrot(double w) {
    float a, b;
    float xxa, xxb, xxc, xxd;
    float xxaa, xxbb, xxcc, xxdd;

    b = (float) Math.sin(w * (Math.PI / 180));
    a = (float) Math.cos(w * (Math.PI / 180));

    // New y row = y·cos − z·sin and new z row = z·cos + y·sin; temporaries hold both because each
    // new row reads the other old row.
    xxa = yx * a - zx * b;
    xxb = yy * a - zy * b;
    xxc = yz * a - zz * b;
    xxd = yo * a - zo * b;

    xxaa = zx * a + yx * b;
    xxbb = zy * a + yy * b;
    xxcc = zz * a + yz * b;
    xxdd = zo * a + yo * b;

    yo = xxd;
    yx = xxa;
    yy = xxb;
    yz = xxc;
    zo = xxdd;
    zx = xxaa;
    zy = xxbb;
    zz = xxcc;
  }

  void zrot(double w) {
    float a, b;
    float xxa, xxb, xxc, xxd;
    float xxaa, xxbb, xxcc, xxdd;

    b = (float) Math.sin(w * (Math.PI / 180));
    a = (float) Math.cos(w * (Math.PI / 180));

    // New x row = x·cos − y·sin, new y row = y·cos + x·sin; from identity, w = 90 maps point
    // (1,0,0) to (0,1,0).
    xxa = yx * a + xx * b;
    xxb = yy * a + xy * b;
    xxc = yz * a + xz * b;
    xxd = yo * a + xo * b;

    xxaa = xx * a - yx * b;
    xxbb = xy * a - yy * b;
    xxcc = xz * a - yz * b;
    xxdd = xo * a - yo * b;

    yx = xxa;
    yy = xxb;
    yz = xxc;
    yo = xxd;
    xx = xxaa;
    xy = xxbb;
    xz = xxcc;
    xo = xxdd;
  }

  public void benchmarkmirror() {

    // Replaces the whole matrix, offsets included, with x' = y, y' = −x, z' = −z.
    xx = 0;
    xy = 1;
    xz = 0;
    xo = 0;

    yx = -1;
    yy = 0;
    yz = 0;
    yo = 0;

    zx = 0;
    zy = 0;
    zz = -1;
    zo = 0;
  }

  public void mirror 
  () {
    // Replaces the matrix with one that keeps x, negates y and z and clears offsets.
    xo = 0;
    xx = 1;
    xy = 0;
    xz = 0;

    yo = 0;
    yx = 0;
    yy = -1;
    yz = 0;

    zo = 0;
    zx = 0;
    zy = 0;
    zz = -1;
  }

  public void transform2(float source[][], float dest[][], int num) {
    float x, y, z;
    for (int a = 0; a < num; a++) {
      x = (source[a][0] * xx + source[a][1] * xy + source[a][2] * xz + xo);
      y = (source[a][0] * yx + source[a][1] * yy + source[a][2] * yz + yo);
      z = (source[a][0] * zx + source[a][1] * zy + source[a][2] * zz + zo);
      dest[a][0] = x;
      dest[a][1] = y;
      dest[a][2] = z;
      // Overwrites the stored z with Math.round(z), so depths are whole numbers: 2.6 becomes 3,
      // −2.5 becomes −2.
      dest[a][2]= Math.round(z);
    }
  }

  public void transform(float source[][], float dest[][], int num) {
    float x, y, z;
    for (int a = 0; a < num; a++) {
      x = (source[a][0] * xx + source[a][1] * xy + source[a][2] * xz + xo);
      y = (source[a][0] * yx + source[a][1] * yy + source[a][2] * yz + yo);
      z = (source[a][0] * zx + source[a][1] * zy + source[a][2] * zz + zo);
      dest[a][0] = x;
      dest[a][1] = y;
      // Projects toward (xc, yc, zc) by x − (xc − x)·z/(zc − z) and rounds: xc = 0, zc = 1000, x =
      // 100, z = 500 gives 200. z equal to zc yields an infinite or NaN quotient, which Math.round
      // turns into an int extreme or 0.
      dest[a][0]=Math.round(x-(xc-x)*z/(zc-z));
      dest[a][1]=Math.round(y-(yc-y)*z/(zc-z));
    }
  }

  public void yrot(double w) {

    float a, b;
    float xxa, xxb, xxc, xxd;
    float xxaa, xxbb, xxcc, xxdd;

    b = (float) Math.sin(w * (Math.PI / 180));
    a = (float) Math.cos(w * (Math.PI / 180));

    // New x row = x·cos + z·sin, new z row = z·cos − x·sin, applied after the current transform.
    xxa = (xx * a + zx * b);
    xxb = (xy * a + zy * b);
    xxc = (xz * a + zz * b);
    xxd = (xo * a + zo * b);

    xxaa = (zx * a - xx * b);
    xxbb = (zy * a - xy * b);
    xxcc = (zz * a - xz * b);
    xxdd = (zo * a - xo * b);

    xo = xxd;
    xx = xxa;
    xy = xxb;
    xz = xxc;
    zo = xxdd;
    zx = xxaa;
    zy = xxbb;
    zz = xxcc;
  }

  /**
   * Composes b after this matrix: each new row is b's row applied to this matrix's columns plus
   * b's offset, so points go through this first and b second. All twelve values are computed
   * before any field is written because each reads the old values.
   */
  public void mul(ChartMatrix b) {
    float nxx, nxy, nxz, nxo;
    float nyx, nyy, nyz, nyo;
    float nzx, nzy, nzz, nzo;

    nxx = xx * b.xx + yx * b.xy + zx * b.xz;
    nxy = xy * b.xx + yy * b.xy + zy * b.xz;
    nxz = xz * b.xx + yz * b.xy + zz * b.xz;
    nxo = xo * b.xx + yo * b.xy + zo * b.xz + b.xo;

    nyx = xx * b.yx + yx * b.yy + zx * b.yz;
    nyy = xy * b.yx + yy * b.yy + zy * b.yz;
    nyz = xz * b.yx + yz * b.yy + zz * b.yz;
    nyo = xo * b.yx + yo * b.yy + zo * b.yz + b.yo;

    nzx = xx * b.zx + yx * b.zy + zx * b.zz;
    nzy = xy * b.zx + yy * b.zy + zy * b.zz;
    nzz = xz * b.zx + yz * b.zy + zz * b.zz;
    nzo = xo * b.zx + yo * b.zy + zo * b.zz + b.zo;

    xx = nxx;
    xy = nxy;
    xz = nxz;
    xo = nxo;
    yx = nyx;
    yy = nyy;
    yz = nyz;
    yo = nyo;
    zx = nzx;
    zy = nzy;
    zz = nzz;
    zo = nzo;

  }

  /**
   * Scales whole rows, offsets included, so scale(2, 1, 1) doubles every output x, including any
   * earlier shift.
   */
  public void scale(float x, float y, float z) {
    xx *= x;
    xy *= x;
    xz *= x;
    xo *= x;

    yx *= y;
    yy *= y;
    yz *= y;
    yo *= y;

    zx *= z;
    zy *= z;
    zz *= z;
    zo *= z;
  }

  /**
   * Perspective center read only by transform.
   */
  public void setVisualEffect(float x,float y,float z){
    xc=x;
    yc=y;
    zc=z;
  }
}
