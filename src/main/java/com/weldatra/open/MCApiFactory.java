/*
 * Serves as the single entry point a game calls for SDK setup, login, payment, role upload, the
 * floating ball and Activity lifecycle hooks. One lazily created instance holds the callbacks and
 * a string map of promoter, game and server address settings, which other code reads through
 * getMap. init stores the Activity and application contexts and starts a DOHUtils lookup whose
 * result is cached in SharedPreferences. It then fills the map on a background thread and posts
 * message 111 to osHandler, which runs InitModel initialization and then either the SDKproxy
 * update check or Initial. When updateUrl is called, it picks a replacement address, saves it, and
 * updateInitLooper rewrites the map and reruns initialization on the main thread.
 */
package com.weldatra.open;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bririnix.smartrefresh.layout.util.DOHUtils;
import com.bririnix.smartrefresh.layout.util.DomainManager;
import com.weldatra.paysdk.Geetest.GeetestManager;
import com.weldatra.paysdk.activity.CommitWebViewActivity;
import com.weldatra.paysdk.activity.MCHLoginActivity;
import com.weldatra.paysdk.bean.AntiAddictionModel;
import com.weldatra.paysdk.bean.ChannelAndGameInfo;
import com.weldatra.paysdk.bean.InitModel;
import com.weldatra.paysdk.bean.MCPayModel;
import com.weldatra.paysdk.bean.OffLineAnnounceModel;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.bean.UploadRole;
import com.weldatra.paysdk.common.Constant;
import com.weldatra.paysdk.dialog.DialogUtil;
import com.weldatra.paysdk.dialog.HideBallDialog;
import com.weldatra.paysdk.floatview.MCHFloatLoginView;
import com.weldatra.paysdk.floatview.MCHFloatView;
import com.weldatra.paysdk.http.process.DeviceDownProcess;
import com.weldatra.paysdk.http.process.DeviceOnlineProcess;
import com.weldatra.paysdk.nateve2h5.CommonUtils;
import com.weldatra.paysdk.proxy.SDKproxy;
import com.weldatra.paysdk.utils.AppStatusManager;
import com.weldatra.paysdk.utils.AssetsUtils;
import com.weldatra.paysdk.utils.ChannelFlieUtils;
import com.weldatra.paysdk.utils.FileUtil;
import com.weldatra.paysdk.utils.MCLog;
import com.weldatra.paysdk.utils.ScreenshotUtils;
import com.weldatra.paysdk.utils.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/*
 *SDK的主类
 */
public class MCApiFactory {
    /**
     * Static so that osHandler, which is itself static, can reach it. init sets it, and it is
     * invoked only after message 111 has been handled; it may be null.
     */
    public static InitCallBack initCallBack;
    public final String key = "hGUAAPAtqAxe4g8AAIy1oFzlsbRM477U5WQ7tuPEqYYd7RqFxKozWiTbwXLhNIi+N+VcdIZjMqy0yeiM8fAomGRsrMVyL9uwslePcCJM8bHafH78aDQAuLps0PnBpWgysygNdYbCTAgKqsEu08GKaNc3sHVyKjAvbPIKBV3g7gzuXLv4PnwqGC928rxy0OT44GgiifTxv4n23QmSt0apKLu1P3YFkClbDZhF+jZzvJsOESP0vmQW+5syAmBzdkKXQwNvCTniFwmwsxXOgwSIhsLSHSqv0qKMJ3X5x+Lr08GHqEY5lT7r/1eVNjGgYIZHaEP3Yr6UP8RONg9s/83vEJ32t8ZwRMbk73OL8yZeV5Gwce3X2+qr7VsChrALaVltzM5rTRxDOikWKXwOkyHRfiRlZq5vmB1HGb0zgdGUdzv4+707j9LC19+zpWAjO8GUMzFUJFSzTNdTFruByP01lS19pfp4NPo+3xbGpII0NhVb14y729APk4QXemBtqRkTFSVavISUppNNHja3G/ghw1DiFPfF4GEdKupTyMsZklUwnz3SAuAJ5AJZ7BSfIPNe7+F9DaVcNpWiAVIE6lFtc7PRJReWcJ2M242kphNvrVLAhMk1iOSn7xNXfkc+pIDg8pB8uvi+Vlp8gtmX+iEnp2wD+zbHbFM4LfQJ6N6hnvbH1K6m6HkkoOaxLDVuLBPzq0/n84XD7TzgaH2Pn0T9MJIpjpUsdD+KtWyai+bsQ11ex/Nk9MnUcJsEfiHEo94V2uDKgGONtNvndE0BeNYzaFel465ieQyfCqc/SsDs4GGrSnOXYn+TYerRT1snXSykJo9G9ykQovSTcpQA9ikWScdsuoRe4+k9RwfDf1sTjRSly4SHgA71r4von2hiEAgUkfWmRgD8d7FzDXs1aTn3pMk5T4WBufy0LnfXVCwh0aulMteExXIttze6SaOooUl0d4MS1CQ3zY4C/AMiiBJ+bjWxpUPfwRaGMVSB+fJM81lqV1CAyWliXyZkzTiuBdIbWiRudXiH479gQLYalWmq+HRP6Q2lLZLrGUppRzcPlzwchQEZgItbp1uFwOXioRImxBIsGephVZFzWgOi7kwZgmpxohHuRkXCJs8zJ1p1AocBzsYyLCbS/bhr5nfk12do52efjvktEkLUPQHpHCWkNvAxXC6Hb0tFsAnZe8iapbDDjRFxJmSSFZYlv9tikrmIV2JF2tXAWnqv2Q77hbv38o5PUn+fej8TGzPv+y+XcrTt4+TLz+90ovVhC94NoPTOgXB/banTrW3XCsQOlWJvPYEuwcKlFa9sfanGulRNpYL4lgDiJN1iyvWL+5vcSnx+qwllk4cErGvBALp/ZP8b12/LT0dBWZlQ5PQdwbXlVQCH6k1DN0HbtX0q5GyRtfMpb4/NQF0Z1WCJENFQIGT01pC0zXvJj6CLlEd5yuZmkBupB3NWhTXcnIdWmv12CHBBQL9p6w32GsoYB7p5OD2Dz1vhenQDBH8D49h/EUctTFMngznlm1loGbuJXbabmcjrgh2/MC4hKTdw+w+hDdVB1/FEbbe6qyOUVzqxF71H+2dgdlC1yz7LSzrydTkqpQbunrJEw6OWbjyqa9ByaQ+57sY0Wg7Jtnfvw0TE7+jdJ9j7b1rEwlQv0LBCqOtnKi8VZM9W6dLbeBSRr5sAQ+a07s5ywpSHnmLTEY74tjS6XF7H78UqJLczZA/j9ENz1y5JQkwG8XUq8uOFpM91qqUzsVVCVuVz8KFs5geoJhuTXs8yQc7yvuNHgsOsj9cVn9XGQODGOVh1bsVhrjryxLo3gjxhoTbiAxZswYBGGHFupA4XjeqNbWzML+VXdAwdpWcOa7o1wdHeXacg/EmWGsnbBRpx3tJ7AD7yrfXBvqdLqiXY3nGguw2yBUpWFDEyFPaE0wJuQjx7tQTIezhsSx60jAK9Z3NeI7ds2vSXdHI7w1U+FmQ5RZWkLR/6r0HKstr8Z2nQDKJkMqO+ZOTal0oZIxjVVROiL1T/PkNWoluYVCv9VqBSJJWdrv63pmxQKEmvzY3fQ2MuFFLbMWBI4kerYcJUl9xUdt2dQ92DBuNuEOk9l7e15g4U5laF0wAUix2ClpyGKOBx1U1SJu4oY0PslbSGYF2nDVCTnH5fGGknHjRRlo3GU1WMCvIv7GYb5k6EWhnLryBBHqNowcxdSmTS38SIrc6t0MUnvGO/vsIg+hDxH0yeER9G9Q3FZPZpoqks8W2dKs2wjVWuPT9Kg5bvmpLDiiRbz23LEaykfn36Y7/rKf62fH4XDL4fSguiTBwwU6ZVKDNwg9CxQdQsWAZtPaPwjMR3tl4M+UxtTCgHowMCZuw/AZZxYfxy3BbcglmyLO3E15G2HOwV8TDDeilkVjqUajrrSfWdVqvzZAsBelAwjKoNAO3jQtYq1TYsiZ8GdS89Duo0MtKvhmXKAjttmGjmEOdQ+hhe5seaCgALt4pSFbQYFSIPDBc1KJUZ94BFhYkL/8Ntg5ITWbiNi6jvT1NF7ezwQUvhFBkKBOWMLUgT6H8/Ef7KOlAodMCYT7gFqHK9xI08lBUAWfiiF1+l165FdyDhMlQbTzMIw0tvzoRJ+rn52zEj3OXBNwKa0/eW4falq+6MAIBIKFlnny50QK2I63KFwOmcoV15nSwnNKdUCJiv7HmQKEQbnKFxNPrS4Q9YT/3NSvm4sknG6a3lJkhIrpYx4GDwQqpcbcY6t3byaIajTwpt+cz5KAEBRAMUuWC3HwlvLBmxZ8nREWKhgAi2IhvTBcL9rFGpXngdKqz+rvzDrjAQw2axJgnOrMretg6vMbn9P18x4OpSFOiONCUWI9BjvnMrUPZDVA4wotWFcuP0OsU5iqjw1QFK7l7XD7dN2PEM+UCKyxAq2MxswRtPoy5sGEyfItqwGI8CZ8V6mNKBKPHfV8l+CyUKAXEAu0HOBZjCD4MXna4Vn6Gbxk87vHayATHigD0/j2MEvDA5ZKBUOr3Ig7/4gBnFgDlcC7B6cFB8s1PoKdJ9DA7TuoVqdwuiG/Qo0RBPPBgV2+4FddAt7DPpjbJyf9CHuLoZKCfgDKd1RwlW/2gw29r6xskDgS6wretoOp0qd9KCsNLQZL04fkaxM7roToZCjJcPz4Fc8xfQmX/zHMhQjmk+0bb+NIfwXaiJTg7K5ZaWShoq6BoCTmQfdC703lPX2oo5a5bKDX8RINhN7Tc7WsZFrC2S0ecKX7c6u83AbT51+IUop2WoKUf/6WEX2SIXdGPBrCOAsCoouXkQdOxwklgLWwTy+7BAmoB72UPyYwfa03VQS/oYl5PFL/1+r18+DGOe1RvTZHPL8VqSc4VNszt1Z+WEtQVjxQF0vG4aqLRaiUhKAwWdqDE4FCN0ZP4oognHjhNSfOc5uBeNQabzW4NgJnE8K8DSNgE64Prv03Cq8p5x/lhEFT6zQHoQ/agLIHhY5+kMLvjoHiHWk8KajVFBPRQZCZAeH+I2ANfbYwSplYCMkDeXx4Kf29Qgj/vMNR8jx/Nq/sXy28/iJQZsREm1kFQdGslSQdNOWu8llDLPlsWIN8/u5+XMpICF2NClOOm612ZpZXaUqcHzUnlJVFTij1y9tYZyacy+qgb8DoHV5kOeORHBVndcg8r754XW6GZe4tMduqIOARTBNBwpXhiBMzar54pIy0yy8Y63oCcVo/jtDM9EFb9ekMW3rByCFvZRngQKZjpKDr8LYNzQk1miuj614bTMbaJgJ0w0sD/QH3+oDQkWxurRGQdsXp4JO5s+kk9yBgzt1ZnczP/hIt13xR4yAzvRL89oLcReVNqn8kVV2fg0Jkn1HDpucyEfbzZNO1kdopOAKJ5NaR4lZkYADSRP8PYJuwSwCjCIXklZdhd4a97yCTNf0g1FbCOeB+Rp9tirFh7jYryRkDVCBjGISqVRiX1QnSBuxdQL8lIwypJzF/y5Km36DMZAFebVNIzn8KZuss6WPd+jm4nZOuYfljaIuj2DgwceYYjajfXLaXAoFooUxafxgn+LtrA4LqZVeNZtAtPo9Z8PVxledxelhE5lrPs1V2HoX6KfL1dw9Mg3DBVNfjzA3VfqApSXgRGaKsCFr9wWVa1kj+UlvT2Dc1X01XRJLiH/BohXZxxQ3xJI9qvCfE9BmMqweHy15yzXk1XFzPEFUWcPgzl6UFzwExxwN/7WsVUBd4vUNmg8qQnqPbriiG+ceDXO0T4xApkpo+b8s4p5SUNdUGa0A375TKE3uKn0DD2mRkqxBOlO/sQ94VMVKgopXxc2SH4g035WmCcARetUobvl1eMrXBx+43T8Pp8iAUWK4zGOBf5ftai6af3RT2FgwrwPB4hRvacy9mjz95P8DYt2mxz0uaff80fJ3kAkfu3X7CAcoiTEQFDftj9i454cnuE7FJ/6RE1ByFvmEdzll4l/S8AWyDYZoVEQYzS/gmrjdKiVYfUhlGY4DqvcnHdyqr7xwjVSPRaZreUo+D6c3mlOrryv+jcEZDGlvDFmvUTHsLit83fKbBV/Rilmr0FLcNpcR+KQQhv2bEl5lO/psKIl8tPh4tbmnQjy6UUgBxKga7lHLXxLVXequZEnB6eWVKJqEiqkeBMfPk2jmf2ghrD/pV8Eh5rZoPrK9iBYZF+wUwtqY1/ePlzXxxl4wWKhLLYZmZ9aSLUIa7iIN9FbjBJNYmEV63yYpn4hghKvGby7D69d4Cub4/0bXFvdgFjqbpnfb44nMvKZHrlbhN5ko3Meq3klExEay+zNkK1z5Ow/jbw+ke28Rl7mVhxI+qAiiBq9kVof7Ip9R9Caj2heHyW7Ann/9rIm7bGUXJfQHZIev2rQ0yNYESEurJF4nw3yK6HCIMnuI8iN6W2+nEz5NByEEh1ojP2uClau+bMqV4pIMkw/b92cN4H67Vo+4Nvw9kKF0y3SUYftRmpfohqskB7JexMV4aP9RTFk5NsZuMJfyLiUmI8gDVS5BUKHUBjlHbS6Dq1X1jZfdYgm6a5/jH5wKCrT1AC0aG2jIt8AVXavN/50/U6WYOjLygG8kG3yUD7GfFyrw1KCIGyEpiO0aFaeQ9nSjsjmdTdcL2tyAAqfHdK19+e5T9bffj8GErjFF2GpHU2SIMB03gckT5TlECBi44hP/XBt4/IC8Q+J4GN9lhcKx+G8DPwRQRnglQBC+G0eoi0wdRnwOzhZjy2x6vyipbh92kg+pdaLPbxWjE7yv/igaj01TSD8GYuoYnvPX1UcPe5Gwx4l3/xVpDdcma7pZs80EIC+bViXf8G7lENau91mOk5eq/rZe4lA3qjnoH7bvvqrmk7TXM6WrkRbaUu4+uhZ9F9firrTWZT1fY2ur95C3tVHriCOkdx+xvy2fRE+huO+jqoffDNA10G53d1B5v5lGYl1cUvHyWKB38O8HdqCt/ap7yAzI70AAAAADgAAZQgAAABQAAAAUAAAAFAAAP4TAAAzNzZiYjlkMmFiYjM0M2Y5YmQxZjhiMjBiZDgyNGFjY2FiMjQ2ZTBjMWIwMTc5NTiGCQAAXAkAANgMAAAdBgAAUgwAAEYLAADDAgAAMgoAAHgIAAAKCAAA8gUAAH0HAAABAAAAMgkAAOwDAADoCQAAOAcAAEoCAAAcDAAAFgUAAA4BAABuBAAA6QEAAN8JAADpAgAAGAMAAGcFAAAcBwAAsgsAAOcAAAAADAAAzQQAACUCAABXAwAAxwEAALoHAADbCgAAGwIAAKANAAD5CwAAPgIAAMcKAABMDAAAwgIAAG0FAADzBgAAiQoAAL4EAABzBQAAMgAAAMQIAABiBAAAagUAAGoJAACyCAAAFwUAAHIHAAD4AgAAMwMAADkJAADeBQAAlQkAAG0MAACQBwAA9wkAACUBAABYBQAAmAoAAGoHAAAgCgAA+gwAAB0FAACYAgAAIgAAANcCAAA1BAAAEAYAABUNAAByBAAA5AkAAHwGAACpAAAAqAEAAIALAAARBgAAnQcAAFENAACoBgAAkggAAJ0KAABIAAAA4wcAANUMAABmBAAAGgYAAJcGAABHDAAAuwQAAAAAAAAAABi/yFX22XzeA+OfkpTcjXqdNnzWGUsxz6Pl24ymrIWYPwmaEqAHrrPsTBclydgIFtgrwai0gtDLjvewEfzuOFZeB1KLQnrZlYbH6cw0DAXJ3cSye+nc4rs3zYOnVZ21/BO/xsKGe9JdUCwh65gDloLy5TI3O7tsgSSVU3P2MUDoEuy4c0VBQ2HxVSq8uvUjMzcBs25qfcBWU0Sd7yhfZh7qONmrSiI9sKLQReWQrsUtch889X3QfZMrYSAAolI4ku0M0YIcdugUwwPLmTfZxKR+cH0JIm+gGrlGf+cCPA1Pl7L2hNxDEfo1KDJ5BeNbUJt6gDLUL29+arbH1PYAEYb0fAKE4kDHO16C0vg9JhTV6S9Mh7vZeWdCeBolejsENReqhIjg1m1bskTTUlx2QEOi8OrGs4nJGgKZQWklob8ifZ3hkqGL8xPA79N2BicLyzjVgohQPICM32mGR5QENRGDsNO+k62hFvvXBsK1UxPZjnQxTx830UEcVLE3Bax9vLrC8VVTTDiJNGuLeDa91oxVq7cg0eXwTN2RoT77aRFPWUgI8WC9hkI8phuyqlkLXXwk4FnzXOnT0KR2wKn4jclaPB7stOMslyV14yvKPqGEhkPB1oi3WvteMyG6RsSYQhhQWG47HaeX9kk0fni9CZID8TplN7VBouAhjoHCcFBf3KATeeUzSWibKd4/gtuDnyqOtlSKMwthD7SMGY4m1IX306HWqo6sz6fQyQ3WAh8Ene5XM7n61KiVsGowpS/ZdFNZRq46q/Oa4easuGn8ig2Vh3uezqHL+/73Qfgkeyl39lS5fLpwyfD5u1HRThs/lyZdmh2zOqWxjEmuQmr5dmW9NMEUQw1RJL2KoxJP+a3it6jSxeALw7uuB+9wwIaGAEXqFBpZKlQZDHVfKZWSYZGby4rAJ7CEsW8FZTsc32M3BKPMZOWSiYxUuLlrq5olG6Ve0/T7xNeUZmGpU8QZ+ysRKCTxxfyqCEH8bG31GQXU30qVvQtuOj7LOP2D6DbHO7yNWYN1M1Wossqy/VhpnU1b1HN6gj4fouzlJoz9Jx8LNTGwZ7+BXqzz7Ao/ujvlYZmwKBTCTLd9bbWWjwzHqYurp8gmuDWM2XXFhZU03+aw/sTyTf0LSOd4M/kJ6s6fLEJ+kxNyvqhkI06d+8YhSY3O5I9H1FuMoF7frIU7g+2lJlhStEvSPkAcjSqvbEwhV+hrOgU/WFfm8PK0kREiKZ5f99VtzZNB+qVOK0Yx2zMSvlWbzknnZswBa8NYHqwu+GSKUHR2sohUKj5f7ywRtRS+odG6hllVdpAIbGLP6Nv4HzLgpYu+mwzLRqQKiHaf77WumHzZcnELNdnibUYmhEFhZc/5LxCIAAbF7j+zSuwaZ3yrIE9fH6u/1W+w2i3FpMFjqCOlpb+kJph1FIMyVursyAbIemPwAUUjOlmg1iTXAEl8UKHIc8G7Bvi16AsojH6DwxEm+ypdcabcgmplBE9znRM5tAZJI1VEDXNpOxc6+q3aHBISsAQfH9356u9XVQKpQUv27dZ3OaC74e628jWOoYe7iuc8YesPGpUoTjdk7LZxv/nLQwzVYuFxVs0UZyuna0lomsoZbd9e5tJAT+loV/Q3RTM7wV565SgFygod+bFqf+Lt+lLrV1IZbFw4lBP2CP7Y3CL2a6jp7LOhFKHUQOsh1c4HeluiS+zgIVUCQlAUDcELRB2OchM5Aw6dSUKvRCtvF75D742iNpE0FklT56ljjAffyPvNkWK6zHZMBAGqMdwpkSuQ0B0zZw2LWVzI5RtjOrs7znovoIRchyIXVjGPieRsKlV+0bvorGDtQjcF8OZa";
    public final String kiwiKey = "kvLYzDz5XDOUWCW635d8w5M10L5SXnl5WE1KkMYJ8D/+4jA29HddUeteruE67d3ubiSKR9Gd7WknuyQscrVST2YoUznQHEVRXY8LZ0BLtkYROrUC1UOzZwwCOHfjUum7mK6ecStBx+f9beiCwnreSFvB5bi0AmWqI48LX+BZyeTdHy4bB6XO1cICYeh+LbpO9DlfKvq5ggcBD6s+qT3FiQTWBpsCJfVJ0E/+d/TQQoyCxnjRqIKxRRtuUkqfGFJAsUR6+oON1jYtN4ZbUZnV2Czef9MqM2fogRbiv2ULPKQO4CjeCEo9C8waPgsc0nhULeZPZ8Sf9J6gPv1d059oUYM2r6Z1Tj+ecyz0+REDlNGUbxNGnG5nLO7qZ9jWHRkXDxk22NgwTXUDFL/M/XGhsRVhoXddSoibAPnzlsx1nu6OViRkBmEvA9Dne1PkpNR9fQZAo3Doa2EQ75BjAlLNNW/lmBIa2YCJ1vPzjOp7kICvoD42+hbq7n49ZFLwlAMTg7cltrTyWBSxvr/mHx/35xEDMcXjE+IBgWC8qOcdrSlSynarjEu69fghlzklB5adzLvY8Wyy11NtuJ4iXWoiMSnYnFLECBDNZBzXmXPT6cvgUX4UkEyF7ktYHGQ6KRUcgRBiI4zpg0FmGl7XBx+O0N1YmXdL1LT/pKb6ftKRC1cQq5PQeoVVwOKwzF3d/Ywl5abQ8GYf+HuQXj//3p6++uWiwFSQdkfINrvkiCTBJ8P/Q/riJb7zvLmewoUH4Y+de34eMcdPWdnhoOCDjVh/TGA/Bha3hAuKHxdrr6rNtuVY4LPCV7DvVEtTToPZbcYb9H729NecTNMzd5DeWQi3AYpSh0U23mCLQ3DfjWqH8i7XmgVbFx3jM1DUgtkqUDcvbm8MThiJX1bCuLFvg8u51xSMYLaEk9zG+LTFeTHTNmnaTd0KR2pwSAUhx0HBtAU1LV5gzq1Fuk7zAf4aTYhO+E3FC1euyjrX9CNTnIS25vlFPsE/HWjgxI1uamVQ+BwyvraV6Q6SePUZhV0j4P8nepg0cxDx6rUU4U+3ObD15i81HuoAFUC7jv5r0JsRD9Eu45Zi30aubMFUzkakTV+LdnwNjI0pvmqmssMLJCjGP8Fap8STRnKaZA5Spu/0ea1hT93ipx/DGa50vn6nZHSGWRbi1zJC9InBlQdg3i5R737+D53ZuO6uJipxSu05dsEWvUbYEi9+yBUxRHUfgTAmIjvGlFDUPJe8/T0UuJ4FL5w=";
    /**
     * Starts as "SDK-debug" and is rewritten by setInitGameGuldenCallback: "SDK-debug" when the
     * test server is chosen, otherwise "SDK".
     */
    public String kiwiName = "SDK-debug";
    /**
     * Set by init to an "h5" entry under the app's external downloads directory; if
     * getExternalFilesDir returns null, string concatenation yields a path beginning with "null".
     */
    public String zipfilePath;
    /**
     * Set by init next to zipfilePath, with a "/h5.zip" suffix under the same directory.
     */
    public String filePath;
    /**
     * Replaced only when startlogin, login or autologin receives a non-null observer, so a null
     * argument keeps the previous observer; getLoginCallback returns it.
     */
    protected IGPUserObsv mUserObsv;
    /**
     * Overwritten by setContext, init, startlogin, login and autologin, so it always holds the
     * most recent Activity given. The casts in those methods throw ClassCastException for a
     * non-Activity Context.
     */
    private static Activity mContext; //activity需要为全局变量
    /**
     * Keeps startFloating and stopFloating paired, so floatHandler receives at most one show
     * before the next close.
     */
    private boolean floatingIsShow = false;
    /**
     * Read only in onResume, where a true value suppresses the automatic startFloating call.
     */
    private boolean LoginfloatingIsShow = false;
    /**
     * Set by exitDialog, which clears it to null when no observer is passed; getExitObsv returns
     * it.
     */
    private IGPExitObsv exitObsv;
    /**
     * Created on the first getMCApi call. osHandler and updataInitLooper call instance.Initial, so
     * getMCApi must have run before those paths.
     */
    private static MCApiFactory instance;
    private LogoutCallback logoutCallback;
    private static final String TAG = "MCApiFactory";
    /**
     * Stored by setInitGameGuldenCallback and called once at the end of that method with the game
     * type result.
     */
    private InitGameGuldenCallback initGameGuldenCallback;
    /**
     * Stored by initRealNameAuthenticationCallback and handed out only through its getter.
     */
    private RealNameAuthenticationCallback authenticationCallback;
    private AnnounceTimeCallBack announceTimeCallBack;
    private Runnable runnable;
    public boolean isUserCenter = false;
    /**
     * Created in the constructor, so it is non-null for the life of the singleton. Keys are
     * "paysdk_*" names. openThread writes it on a background thread, and updataInitLooper and
     * setTestParams overwrite it later.
     */
    private Map<String, String> map = null;
    /**
     * Used by updateUrl, updateInit and the region-change cleanup, where preference and init work
     * should not depend on one Activity.
     */
    private static Context mApplicationContext;
    /**
     * The raw Context from the last setContext or init; osHandler uses it for InitModel and
     * SDKproxy.
     */
    private static Context mCon;
    /**
     * Hold the pay and login domains from init's first DOHUtils callback, stored only when the
     * login domain is non-empty.
     */
    private static String paymainf, loginmainf;

    /**
     * reserveURL keeps the last domain pair chosen by updateUrl; this class always builds it with
     * the pay address first and the login address second.
     */
    private static DomainManager.ValidDomain reserveURL, validDomains;

    /**
     * Private, so getMCApi is the only way to obtain an instance; the map is ready before any
     * caller can reach it.
     */
    private MCApiFactory() {
        map = new HashMap<>();
    }

    /**
     * Lazily creates the singleton on the first call and returns the same object afterwards.
     */
    public static MCApiFactory getMCApi() {
        if (instance == null)
            instance = new MCApiFactory();
        return instance;
    }

    /**
     * Stores the context three ways: the Activity cast, its application context, and the raw
     * Context. It returns the singleton so calls can be chained.
     */
    public MCApiFactory setContext(Context con) {
        mContext = (Activity) con;
        mApplicationContext = con.getApplicationContext();
        mCon = con;
        return instance;
    }

    /**
     * Returns the Activity most recently stored by any of the methods that write mContext; it is
     * null until one of them runs.
     */
    public Activity getContext() {
        return mContext;
    }

    /*
     *@param con：上下文，需为 Activity
     */
    public void init(Context con) {
        // Delegates with logging off and no completion callback.
        init(con, false, null);
    }

    /*
     *@param isTest:是否是测试模式,如果是测试模式,则LOG会打出来
     *@param con：上下文，需为 Activity
     */
    public void init(Context con, boolean isTest, InitCallBack initCallback) {
        // A null context logs and returns before any state changes, so no callback fires and no
        // background work starts.
        if (con == null) {
            MCLog.e(TAG, "初始化失败，上下文为空!");
            return;
        }
        // Stored before the background thread starts, so osHandler sees this callback when message
        // 111 arrives.
        initCallBack = initCallback;

        //初始化日志打印工具
        MCLog.isLog = isTest;

        //获取Context层
        mContext = (Activity) con;
        // Kept alongside the Activity so that later preference and init work in updateUrl has a
        // context that outlives the Activity.
        mApplicationContext = con.getApplicationContext();
        mCon = con;
        // Both paths are derived from the same external downloads directory.
        filePath = con.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/h5.zip";
        zipfilePath = con.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/h5";
        // Starts an asynchronous DOHUtils lookup. A result with an empty login domain is ignored.
        // Otherwise both domains are saved as the "First" preferences, which updateUrl consumes
        // once on a later failure.
        new DOHUtils(con, (paymain, loginmain) -> {
            if (TextUtils.isEmpty(loginmain)) {
                return;
            }
            paymainf = paymain;
            loginmainf = loginmain;
            // Logs whether the callback arrived on the main thread, since DOHUtils may call back
            // from either.
            MCLog.d(TAG, "当前线程是否为主线程" + (Looper.getMainLooper().getThread() == Thread.currentThread()));
            // Writes only the "First" slots, not the current ones, so openThread still reads the
            // older cached values on this start.
            SharedPreferencesUtils.getInstance().setDOHPayFirst(con, paymain);
            SharedPreferencesUtils.getInstance().setDOHApiFirst(con, loginmain);
        });
        // openThread runs off the main thread and then posts message 111. This ordering means
        // osHandler's initialization starts only after every map entry has been written.
        new Thread() {
            public void run() {
                super.run();
                MCApiFactory.this.openThread(con, isTest);
                Message msg = new Message();
                msg.what = 111;
                osHandler.sendMessage(msg);
            }

        }.start();
    }

    /**
     * Fills the map on a background thread with the promoter id and name, the game id, name and
     * app id, and the login and pay addresses.
     */
    private void openThread(Context con, boolean isTest) {
        FileUtil fileUtil = new FileUtil();
        // An empty promoter id is stored as "0".
        if (fileUtil.getPromoteId().equals("")) {
            map.put("paysdk_promoteid", "0");
        } else {
            map.put("paysdk_promoteid", fileUtil.getPromoteId());
        }
        if (fileUtil.getPromoteAccount().equals("")) {
            // An empty promoter account is stored as the natural-registration label.
            map.put("paysdk_promotename", "自然注册");
        } else {
            map.put("paysdk_promotename", fileUtil.getPromoteAccount());
        }
        map.put("paysdk_gameid", AssetsUtils.getInstance().getGameID(con));
        map.put("paysdk_gamename", AssetsUtils.getInstance().getGameName(con));
        map.put("paysdk_gameappid", AssetsUtils.getInstance().getGameAppID(con));
        // 优先读取缓存过的 DOH域名，没有缓存则使用内置域名
        String spDOHLoginUrl = SharedPreferencesUtils.getInstance().getDOHApi(con);
        String spDOHPayUrl = SharedPreferencesUtils.getInstance().getDOHPay(con);
        boolean isGameKey = SharedPreferencesUtils.getInstance().getIsGameKey(con);
        // The checks run in this order: debug mode uses GAME_KEY_IP_DEBUG; otherwise a non-empty
        // cached login domain wins; otherwise game-key mode uses GAME_KEY_IP; otherwise a random
        // overseas or domestic inlay domain is used, depending on isInternat. For example, with no
        // debug mode, an empty cache, no game key, a domestic setting and three inlay domains,
        // nextInt(3) picks index 0, 1 or 2.
        String gameLoginUrl = DOHUtils.isDebug ? DOHUtils.GAME_KEY_IP_DEBUG : TextUtils.isEmpty(spDOHLoginUrl) ? isGameKey ? DOHUtils.GAME_KEY_IP : DOHUtils.isInternat ? DOHUtils.inlayInternatDoMain[getRandomtoInternatDoMainIndec()] : DOHUtils.inlayDoMain[getRandomtoDoMainIndec()] : spDOHLoginUrl;
        // Uses the same order of checks with the pay cache. The random index is drawn separately,
        // so login and pay can land on different inlay entries.
        String gamePayUrl = DOHUtils.isDebug ? DOHUtils.GAME_KEY_IP_DEBUG : TextUtils.isEmpty(spDOHPayUrl) ? isGameKey ? DOHUtils.GAME_KEY_IP : DOHUtils.isInternat ? DOHUtils.inlayInternatDoMain[getRandomtoInternatDoMainIndec()] : DOHUtils.inlayDoMain[getRandomtoDoMainIndec()] : spDOHPayUrl;
        // The general address and the login address both receive the login URL; only the pay
        // address can differ.
        map.put("paysdk_address", gameLoginUrl);
        map.put("paysdk_loginaddress", gameLoginUrl);
        map.put("paysdk_payaddress", gamePayUrl);
        MCLog.d(TAG, "openThread " +
                "fileUtil.getPromoteId() = " + fileUtil.getPromoteId() +
                " fileUtil.getPromoteAccount() = " + fileUtil.getPromoteAccount() +
                " spDOHLoginUrl = " + spDOHLoginUrl +
                " spDOHPayUrl = " + spDOHPayUrl +
                " isGameKey = " + isGameKey +
                " gameLoginUrl = " + gameLoginUrl +
                " gamePayUrl = " + gamePayUrl);
    }


    //获取随机的内置域名下标
    private int getRandomtoDoMainIndec() {
        // Returns an index in 0 to length minus 1. Random.nextInt throws IllegalArgumentException
        // if the inlay array is empty.
        int includesize = DOHUtils.inlayDoMain.length;
        Random random = new Random();
        return random.nextInt(includesize);
    }

    //获取随机的海外内置域名下标
    private int getRandomtoInternatDoMainIndec() {
        // Works like the domestic picker, but over the overseas inlay array.
        int includesize = DOHUtils.inlayInternatDoMain.length;
        Random random = new Random();
        return random.nextInt(includesize);
    }

    /**
     * Records when updateUrl last started a DOHUtils lookup. It starts at 0, so the first call is
     * never throttled, and only the lookup path updates it.
     */
    public long executionTime = 0L;

    //如果发现登录失败，则替换登录域名，重新初始化
    public void updateUrl() {
        //过滤短时间的重复请求
        if (System.currentTimeMillis() - executionTime < 300) {
            // Drops a call that comes within 300 ms of the last lookup. For example, a call 150 ms
            // after the lookup returns here with no change.
            return;
        }
        // Game-key mode skips domain rotation and the failure counter entirely.
        if (SharedPreferencesUtils.getInstance().getIsGameKey(mApplicationContext)) {
            String gameKeyUrl = SharedPreferencesUtils.getInstance().getGameKeyUrl(mApplicationContext);
            String address = DOHUtils.isDebug ? DOHUtils.GAME_KEY_IP_DEBUG : TextUtils.isEmpty(gameKeyUrl) ? DOHUtils.GAME_KEY_IP : "https://" + gameKeyUrl;
            // The same address serves as both the pay domain and the login domain.
            reserveURL = new DomainManager.ValidDomain(address, address);
            String msg1 = "本地游戏盾端口无法访问，读取DOH配置的 游戏盾端口，并缓存到本地，无意外则一直使用";
            String msg2 = "paymain:" + address + "    loginmain: " + address;
            MCLog.w(msg1, msg2);
            // Saves the address as the current pay and login domains, so the next openThread reads
            // it from the cache. The First slots are cleared so they are not reused.
            SharedPreferencesUtils.getInstance().setDOHPay(mApplicationContext, address);
            SharedPreferencesUtils.getInstance().setDOHApi(mApplicationContext, address);
            SharedPreferencesUtils.getInstance().setDOHPayFirst(mApplicationContext, "");
            SharedPreferencesUtils.getInstance().setDOHApiFirst(mApplicationContext, "");
            updateInit(reserveURL);
            return;
        }

        //开始替换域名
        if (DOHUtils.errorIndex >= DOHUtils.domainStatic.size() + 1) {
            // Switches to the inlay IP once the failure count reaches the number of domainStatic
            // entries plus one. For example, with 3 entries this happens once errorIndex is 4.
            reserveURL = new DomainManager.ValidDomain(DOHUtils.inlayIp, DOHUtils.inlayIp);
            String msg1 = "111DOH 和 OSS 域名都已经错误，切换到IP访问";
            String msg2 = "paymain:" + DOHUtils.inlayIp + "    loginmain: " + DOHUtils.inlayIp;
            MCLog.w(msg1, msg2);
            // Clears the current caches, so a later openThread falls back to the built-in domain
            // choices instead of a failed domain.
            SharedPreferencesUtils.getInstance().setDOHPay(mApplicationContext, "");
            SharedPreferencesUtils.getInstance().setDOHApi(mApplicationContext, "");
            updateInit(reserveURL);
            // Called only after the IP fallback has been applied.
            DOHUtils.failLog();
            return;
        }
        // 先检测是否有缓存过 DOH域名  ，优先读取缓存域名，然后重新获取DOH域名
        String payurlFirst = SharedPreferencesUtils.getInstance().getDOHPayFirst(mApplicationContext);
        String accountURLFirst = SharedPreferencesUtils.getInstance().getDOHApiFirst(mApplicationContext);
        // Both First values must be non-empty; if only one is set, the code goes on to count a
        // failure and do a lookup.
        if (!TextUtils.isEmpty(accountURLFirst) && !TextUtils.isEmpty(payurlFirst)) {
            reserveURL = new DomainManager.ValidDomain(payurlFirst, accountURLFirst);
            String msg1 = "缓存域名";
            String msg2 = "paymain:" + payurlFirst + "    loginmain: " + accountURLFirst;
            MCLog.w(msg1, msg2);
            SharedPreferencesUtils.getInstance().setDOHPay(mApplicationContext, payurlFirst);
            SharedPreferencesUtils.getInstance().setDOHApi(mApplicationContext, accountURLFirst);
            // Clearing both First slots makes this branch one-shot, so the next failure goes on to
            // the counter and a new lookup.
            SharedPreferencesUtils.getInstance().setDOHPayFirst(mApplicationContext, "");
            SharedPreferencesUtils.getInstance().setDOHApiFirst(mApplicationContext, "");
            updateInit(reserveURL);
            return;
        }
        //每次调用时候  失败次数  +1
        DOHUtils.errorIndex++;
        // Stamped before the asynchronous lookup starts, so a burst of failures within 300 ms does
        // not start parallel lookups.
        executionTime = System.currentTimeMillis();
        // The callback may come from any thread, which is why every branch goes through
        // updateInit.
        new DOHUtils(mApplicationContext, (paymain, loginmain) -> {
            //若域名为空，则认为访问远程域名失败，切换到IP访问
            if (TextUtils.isEmpty(paymain) || TextUtils.isEmpty(loginmain)) {
                // An empty pay or login domain is treated as a failed remote lookup, and the inlay
                // IP is used for both.
                reserveURL = new DomainManager.ValidDomain(DOHUtils.inlayIp, DOHUtils.inlayIp);
                String msg1 = "222DOH 和 OSS 域名都已经错误，切换到IP访问";
                String msg2 = "paymain:" + DOHUtils.inlayIp + "    loginmain: " + DOHUtils.inlayIp;
                MCLog.w(msg1, msg2);
                SharedPreferencesUtils.getInstance().setDOHPay(mApplicationContext, "");
                SharedPreferencesUtils.getInstance().setDOHApi(mApplicationContext, "");
                updateInit(reserveURL);
                DOHUtils.failLog();
                return;
            }
            // A successful lookup is saved to the current slots, not the First slots, and applied
            // straight away.
            reserveURL = new DomainManager.ValidDomain(paymain, loginmain);
            String msg1 = "配置DOH";
            String msg2 = "paymain:" + paymain + "    loginmain: " + loginmain;
            MCLog.w(msg1, msg2);
            SharedPreferencesUtils.getInstance().setDOHPay(mApplicationContext, paymain);
            SharedPreferencesUtils.getInstance().setDOHApi(mApplicationContext, loginmain);
            updateInit(reserveURL);
        });
    }

    /**
     * Makes sure updataInitLooper runs on the main thread. From other threads it posts through
     * mContext.runOnUiThread, so an Activity must have been stored before.
     */
    private void updateInit(DomainManager.ValidDomain validDomains) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            //如果当前为主线程 继续执行
            updataInitLooper(validDomains);
        } else {
            // 子线程回调到主线程之执行
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updataInitLooper(validDomains);
                }
            });
        }
    }

    private boolean isReserveURL = false;

    /**
     * An empty domain falls back to the login or pay URL configured in AssetsUtils. The method
     * then sets app status 1 before calling InitModel doInit; osHandler runs the same two steps in
     * the opposite order.
     */
    private void updataInitLooper(DomainManager.ValidDomain validDomains) {
        String loginUrl = TextUtils.isEmpty(validDomains.getLoginDomain()) ? AssetsUtils.getInstance().getGameLoginUrl(mApplicationContext) : validDomains.getLoginDomain();
        map.put("paysdk_address", loginUrl);
        map.put("paysdk_loginaddress", loginUrl);
        String payUrl = TextUtils.isEmpty(validDomains.getPayDomain()) ? AssetsUtils.getInstance().getGamePayUrl(mApplicationContext) : validDomains.getPayDomain();
        map.put("paysdk_payaddress", payUrl);
        //重新初始化
        AppStatusManager.getInstance().setAppStatus(1);
        InitModel.init().doInit(mApplicationContext, null);
        // When SDKproxy reports QiangGeng, the version flag is cleared and CheckForUpdates runs in
        // place of Initial.
        if (SDKproxy.getInstance().IsHave(SDKproxy.QiangGeng)) {
            VersionDialogIsShow = false;
            SDKproxy.getInstance().CheckForUpdates(mApplicationContext);
        } else {
            instance.Initial();
        }
    }

    /**
     * Lets outside code set the flag that both init paths and Initial otherwise clear.
     */
    public void setVersionDialogIsShow(boolean setting) {
        VersionDialogIsShow = setting;
    }

    /**
     * Static so that the static osHandler can clear it. It starts true.
     */
    private static boolean VersionDialogIsShow = true;
    /**
     * Logged by setInitGameGuldenCallback.
     */
    private static final int SDKVERSION = 240;

    /**
     * Clears the version flag and starts ScreenshotUtils with the current Activity.
     */
    public void Initial() {
        VersionDialogIsShow = false;
        ScreenshotUtils.getInstance().init(mContext);
    }

    /**
     * This static Handler uses the no-argument constructor, so it binds to the Looper of the
     * thread that first initializes this class; that thread must have a Looper.
     */
    @SuppressLint("HandlerLeak")
    public static Handler osHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Only init's background thread posts this message, after openThread has filled
                // the map.
                case 111:

                    // Uses mCon, the raw Context from the most recent init or setContext.
                    InitModel.init().doInit(mCon, null);
                    AppStatusManager.getInstance().setAppStatus(1);
                    if (SDKproxy.getInstance().IsHave(SDKproxy.QiangGeng)) {
                        VersionDialogIsShow = false;
                        SDKproxy.getInstance().CheckForUpdates(mCon);
                    } else {
                        instance.Initial();
                    }
                    // Fires after the update check or Initial has been started; a null callback is
                    // skipped.
                    if (initCallBack != null) {
                        initCallBack.callback();
                    }
                    break;
            }
        }
    };


    /**
     * The stored callback is passed to PersonalCenterModel by loginout and PopuExt.
     */
    public void initLogoutCallback(LogoutCallback logoutCallback) {
        this.logoutCallback = logoutCallback;
    }


    /**
     * Reads the stored game-key, game type and overseas flags, sets DOHUtils debug mode and game
     * type, and injects gameConfig into AssetsUtils. It then applies the region choice and reports
     * the result. It reads mContext, so setContext or init must come first. Because openThread
     * reads DOHUtils.isDebug and isInternat, calling this before init decides which addresses the
     * first init uses.
     */
    public void setInitGameGuldenCallback(InitGameGuldenCallback initGameGuldenCallback, GameConfig gameConfig, boolean isOpenTestServer, boolean isOverseaIP) {
        boolean isGameKey = SharedPreferencesUtils.getInstance().getIsGameKey(mContext);
        this.initGameGuldenCallback = initGameGuldenCallback;
        int gameType = SharedPreferencesUtils.getInstance().getGameType(mContext);
        boolean misInternat = SharedPreferencesUtils.getInstance().getIsInternat(mContext);
        DOHUtils.DEFAULT_GAME_TYPE = gameType;
        // Uses getMCApi(), which is the same singleton as this.
        getMCApi().kiwiName = isOpenTestServer ? "SDK-debug" : "SDK";
        DOHUtils.isDebug = isOpenTestServer;
        MCLog.d(TAG, "sdk初始化，SDKVERSION = " + SDKVERSION);
        AssetsUtils.getInstance().injectConfig(gameConfig);
        MCLog.d(TAG, "sdk初始化游戏配置，gameid = " + AssetsUtils.getInstance().getGameID(mContext));
        MCLog.d(TAG, "sdk初始化游戏配置，cid = " + AssetsUtils.getInstance().getGameCid(mContext));
        MCLog.d(TAG, "sdk初始化游戏配置，channel = " + AssetsUtils.getInstance().getChannel(mContext));
        MCLog.d(TAG, "sdk初始化游戏配置，gamename = " + AssetsUtils.getInstance().getGameName(mContext));
        MCLog.d(TAG, "sdk初始化游戏配置，gameappid = " + AssetsUtils.getInstance().getGameAppID(mContext));
        MCLog.d(TAG, "sdk初始化游戏配置，domain = " + AssetsUtils.getInstance().getDomain(mContext));
        MCLog.d(TAG, "sdk初始化游戏配置，gameurl = " + AssetsUtils.getInstance().getGameUrl(mContext));
        MCLog.d(TAG, "sdk初始化游戏配置，payurl = " + AssetsUtils.getInstance().getGamePayUrl(mContext));
        MCLog.d(TAG, "sdk初始化游戏配置，loginurl = " + AssetsUtils.getInstance().getGameLoginUrl(mContext));
        MCLog.d(TAG, "sdk初始化游戏配置，language = " + AssetsUtils.getInstance().getLanguage(mContext));
        // Copies the configured cid and channel into static fields that other code reads.
        ChannelConstant.cid = AssetsUtils.getInstance().getGameCid(mContext);
        ChannelFlieUtils.mChannel = AssetsUtils.getInstance().getChannel(mContext);
        MCLog.d(TAG, "sdk初始化回调" +
                " isDebug = " + isOpenTestServer +
                " isOverseaIP = " + isOverseaIP +
                " misInternat = " + misInternat +
                " isGameKey = " + isGameKey +
                " gameType = " + gameType +
                " cid = " + ChannelConstant.cid);

        // 是否 执行 清除DOH记录
        boolean isCleanDoH = misInternat != isOverseaIP;
        //  请理掉DOH链接记录
        if (isCleanDoH) {
            // Runs only when the overseas flag differs from the stored one. All four domain caches
            // are cleared, so domains saved for the other region are not reused. For example,
            // stored false with a new value of true clears them.
            SharedPreferencesUtils.getInstance().setDOHPay(mApplicationContext, "");
            SharedPreferencesUtils.getInstance().setDOHApi(mApplicationContext, "");
            SharedPreferencesUtils.getInstance().setDOHPayFirst(mApplicationContext, "");
            SharedPreferencesUtils.getInstance().setDOHApiFirst(mApplicationContext, "");
        }
        // 保存是否国外Ip
        SharedPreferencesUtils.getInstance().setIsInternat(mContext, isOverseaIP);
        // Selects the overseas inlay array in openThread's fallback.
        DOHUtils.isInternat = isOverseaIP;
        // Reports the stored game type only in game-key mode; otherwise it reports 0.
        initGameGuldenCallback.intResult(isGameKey ? gameType : 0);
    }

    public void initRealNameAuthenticationCallback(RealNameAuthenticationCallback authenticationCallback) {
        this.authenticationCallback = authenticationCallback;
    }

    /**
     * Returns whatever initRealNameAuthenticationCallback stored last, or null.
     */
    public RealNameAuthenticationCallback getRealNameAuthenticationCallback() {
        return authenticationCallback;
    }

    public AnnounceTimeCallBack getAnnounceTimeCallBack() {
        return announceTimeCallBack;
    }

    /****************************
     * SDK接口方法
     **********************************************************************/
    /*
     *登录接口
     *@param activity上下文
     * @param IGPUserObsv回调,登录成功与否都会回调到这里
     * ****/
    public void startlogin(final Activity context, final IGPUserObsv obsv) {
        // A null context returns before mContext or the observer change.
        if (context == null) {
            MCLog.e(TAG, "fun#login context is null");
            return;
        }
        mContext = context;
        if (obsv != null)
            mUserObsv = obsv;
        // Login is refused with a toast until game info has been read.
        if (!ChannelAndGameInfo.getInstance().haveReadGameInfo()) {
            MCLog.e(TAG, "startlogin# sdk未初始化！");
            ToastUtil.show(mContext, "请先初始化sdk后再调用登录");
            return;
        }
        // An already logged-in user causes a silent return, although mContext and the observer
        // have already been replaced.
        if (isLogin()) {
            MCLog.e(TAG, "startlogin# 请注销登录后再调用登录方法");
            return;
        }
        //判断是否是自动登录
        if (SharedPreferencesUtils.getInstance().getAutoLogin(mContext)
                && !SharedPreferencesUtils.getInstance().getIsLogout(mContext)
                && !SharedPreferencesUtils.getInstance().getIsThreeLogin(mContext)
                && !GeetestManager.getInstance().isVerify()) { //自动登录
            // Auto-login happens only when auto-login is saved, the user has not logged out,
            // getIsThreeLogin is false and Geetest is not verifying. If any of these fails, the
            // login page opens.
            getMCApi().autologin(mContext, obsv);
        } else { // 正常 直接弹出登录界面
            getMCApi().login(mContext, obsv);
        }
    }

    /**
     * Opens the login page directly, without the checks that startlogin makes.
     */
    public void login(final Activity context, final IGPUserObsv obsv) {
        if (context == null) {
            MCLog.e(TAG, "fun#startlogin context is null");
            return;
        }
        if (obsv != null)
            mUserObsv = obsv;
        mContext = context;
        // CommitWebViewActivity receives the extra "pach" set to "showLoginPopup".
        context.startActivity(new Intent(mContext, CommitWebViewActivity.class).putExtra("pach", "showLoginPopup"));

    }

    /**
     * Uses the stored account and password; if either is empty, it falls back to the login page.
     */
    public void autologin(final Activity context, final IGPUserObsv obsv) {
        if (context == null) {
            MCLog.e(TAG, "fun#startlogin context is null");
            return;
        }
        if (obsv != null)
            mUserObsv = obsv;
        mContext = context;
        String accoun = SharedPreferencesUtils.getInstance().getLoginAccount(context);
        String pass = SharedPreferencesUtils.getInstance().getLoginPassword(context);
        if (TextUtils.isEmpty(accoun) || TextUtils.isEmpty(pass)) {
            login(context, obsv);
        } else {
            String title = "自动登录";
            String msg = "账号：" + accoun;
            MCLog.w(title,msg);
            // Starts the login through a directly constructed MCHLoginActivity, passing true as
            // the last argument.
            MCHLoginActivity mchLoginActivity = new MCHLoginActivity(context);
            mchLoginActivity.startUserLogin(accoun, pass, context, true);
        }


    }


    /*
     *@return 用户是否是登录状态
     * */
    public boolean isLogin() {
        // A non-empty account in PersonalCenterModel counts as logged in; this is what blocks a
        // second startlogin.
        return !TextUtils.isEmpty(PersonalCenterModel.getInstance().getAccount());
    }

    /*
     *注销
     *@param activity 上下文
     * **/
    public void loginout(final Activity activity) {
        // Passes the callback from initLogoutCallback, which is null if that was never called.
        PersonalCenterModel.getInstance().clearUserLoginInfo(activity, logoutCallback);        //注销用户
    }

    public void PopuExt(final Activity activity) {
        // Same as loginout, but goes through PersonalCenterModel's dialog variant.
        PersonalCenterModel.getInstance().clearUserLoginInfoShowDialog(activity, logoutCallback);
    }

    /********************
     * 支付接口
     ********************************************************************** *@param context上下文
     * *@param payinfo
     * *******/
    public void pay(Context context, OrderInfo orderInfo, PayCallback callBack) {
        // Each required field is checked in turn. The first null one reports "-1" and stops; empty
        // strings pass.
        if (orderInfo == null) {
            MCLog.e(TAG, "发起支付失败！orderInfo is null !");
            // The "-1" code reports that the payment could not be started; the model is never
            // called.
            callBack.callback("-1");// 发起支付失败，回调一个支付错误标志
            return;
        }
        // Unlike the checks that follow, this one calls the callback before logging and showing
        // the toast.
        if (orderInfo.getRoleId() == null) {
            callBack.callback("-1");
            MCLog.e(TAG, "发起支付失败！传入的RoleId【角色ID】为 null ！请传入非空参数再试");
            ToastUtil.show(getContext(), "发起支付失败！传入的RoleId【角色ID】为 null ！");
            return;
        }
        if (orderInfo.getRoleName() == null) {
            MCLog.e(TAG, "发起支付失败！传入的RoleName【角色名】为 null ！请传入非空参数再试");
            ToastUtil.show(getContext(), "发起支付失败！传入的RoleName【角色名】为 null ！");
            callBack.callback("-1");
            return;
        }
        if (orderInfo.getRoleLevel() == null) {
            MCLog.e(TAG, "发起支付失败！传入的RoleLevel【角色等级】为 null ！请传入非空参数再试");
            ToastUtil.show(getContext(), "发起支付失败！传入的RoleLevel【角色等级】为 null ！");
            callBack.callback("-1");
            return;
        }
        if (orderInfo.getGameServerId() == null) {
            MCLog.e(TAG, "发起支付失败！传入的GameServerId【区服ID】为 null ！请传入非空参数再试");
            ToastUtil.show(getContext(), "发起支付失败！传入的GameServerId【区服ID】为 null ！");
            callBack.callback("-1");
            return;
        }
        if (orderInfo.getServerName() == null) {
            MCLog.e(TAG, "发起支付失败！传入的ServerName【区服名】为 null ！请传入非空参数再试");
            ToastUtil.show(getContext(), "发起支付失败！传入的ServerName【区服名】为 null ！");
            callBack.callback("-1");
            return;
        }
        if (orderInfo.getProductName() == null) {
            MCLog.e(TAG, "发起支付失败！传入的ProductName【道具名】为 null ！请传入非空参数再试");
            ToastUtil.show(getContext(), "发起支付失败！传入的ProductName【道具名】为 null ！");
            callBack.callback("-1");
            return;
        }
        if (orderInfo.getProductDesc() == null) {
            MCLog.e(TAG, "发起支付失败！传入的ProductDesc【道具描述】为 null ！请传入非空参数再试");
            ToastUtil.show(getContext(), "发起支付失败！传入的ProductDesc【道具描述】为 null ！");
            callBack.callback("-1");
            return;
        }
        if (orderInfo.getExtra_param() == null) {
            MCLog.e(TAG, "发起支付失败！传入的Extra_param【平台标识】为 null ！请传入非空参数再试");
            ToastUtil.show(getContext(), "发起支付失败！传入的Extra_param【平台标识】为 null ！");
            callBack.callback("-1");
            return;
        }
        if (orderInfo.getExtendInfo() == null) {
            MCLog.e(TAG, "发起支付失败！传入的ExtendInfo【游戏透传参数】为 null ！请传入非空参数再试");
            ToastUtil.show(getContext(), "发起支付失败！传入的ExtendInfo【游戏透传参数】为 null ！");
            callBack.callback("-1");
            return;
        }
        // Both download flags are reset before every payment; offLineAnnounce stays off until
        // isUserDownOk is set again.
        Constant.isDownOk = false;
        Constant.isUserDownOk = false;
        // Only an order that passed every null check reaches the payment model.
        MCPayModel.Instance().pay(context, orderInfo, callBack);
    }

    /*
     * 上传角色信息
     * @param roleInfo 角色信息  单个角色的所有字段参数，均不能为 null
     * @param back 角色上传完成后的回调，参数校验失败时回调 "-1"
     */
    public void uploadRole(RoleInfo roleInfo, UploadRoleCallBack back) {
        // Follows the same check pattern as pay: the first null field reports "-1" and returns
        // without uploading.
        if (roleInfo==null) {
            MCLog.e(TAG, "roleinfo is null !");
            back.onUploadComplete("-1");
            return;
        }
        if (roleInfo.getRoleCombat() == null) {
            MCLog.e(TAG, "上传角色失败！传入的RoleCombat【战力值】为 null ！请传入非空参数再试");
            ToastUtil.show(getContext(), "上传角色失败！RoleCombat【战力值】为 Null !");
            back.onUploadComplete("-1");
            return;
        }
        if (roleInfo.getRoleId() == null) {
            MCLog.e(TAG, "上传角色失败！传入的RoleId【角色ID】为 null ！请传入非空参数再试");
            ToastUtil.show(getContext(), "上传角色失败！RoleId【角色ID】为 Null !");
            back.onUploadComplete("-1");
            return;
        }
        if (roleInfo.getRoleLevel() == null) {
            MCLog.e(TAG, "上传角色失败！传入的RoleLevel【角色等级】为 null ！请传入非空参数再试");
            ToastUtil.show(getContext(), "上传角色失败！RoleLevel【角色等级】为 Null !");
            back.onUploadComplete("-1");
            return;
        }
        if (roleInfo.getRoleName() == null) {
            MCLog.e(TAG, "上传角色失败！传入的RoleName【角色名】为 null ！请传入非空参数再试");
            ToastUtil.show(getContext(), "上传角色失败！RoleName【角色名】为 Null !");
            back.onUploadComplete("-1");
            return;
        }
        if (roleInfo.getServerId() == null) {
            MCLog.e(TAG, "上传角色失败！传入的ServerId【区服ID】为 null ！请传入非空参数再试");
            ToastUtil.show(getContext(), "上传角色失败！ServerId【区服ID】为 Null !");
            back.onUploadComplete("-1");
            return;
        }
        if (roleInfo.getServerName() == null) {
            MCLog.e(TAG, "上传角色失败！传入的ServerName【区服名】为 null ！请传入非空参数再试");
            ToastUtil.show(getContext(), "上传角色失败！ServerName【区服名】为 Null !");
            back.onUploadComplete("-1");
            return;
        }
        // Each call builds a new UploadRole that carries the callback.
        UploadRole up = new UploadRole(roleInfo, back);
        up.upload();
    }

    /**
     * 悬浮球的显示与关闭
     */
    @SuppressLint("HandlerLeak")
    Handler floatHandler = new Handler() {
        // Message 1 shows and message 2 closes the MCHFloatView for the current mContext. The
        // Handler is an instance field, so it runs on the Looper of the thread that created the
        // singleton.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    MCHFloatView.getInstance(mContext).show();
                    break;
                case 2:
                    MCHFloatView.getInstance(mContext).close();
                    break;
            }
        }
    };

    /**
     * 开启悬浮球
     */
    public void startFloating(Context context) {
        // Shows the ball only if it is not already shown and HideBallDialog.IsShow is true. The
        // flag is set before the message is queued, so repeated calls queue one show.
        if (!floatingIsShow && HideBallDialog.IsShow) {
            floatingIsShow = true;
            MCLog.i(TAG, "fun#startFloating");
            floatHandler.sendEmptyMessage(1);
        }
    }

    /**
     * 关闭悬浮球
     */
    public void stopFloating(Context context) {
        // Does nothing unless a show is outstanding, which keeps the close message paired with a
        // single show.
        if (floatingIsShow) {
            floatingIsShow = false;
            MCLog.i(TAG, "fun#stopFloating");
            floatHandler.sendEmptyMessage(2);
        }
    }

    /**
     * 开启登录通知
     *
     * @param context 上下文
     * @param account 用户名
     */
    public void startLoginFloating(Context context, String account) {
        // Shows the login notice with the final argument false.
        MCLog.i(TAG, "fun#startLoginFloating");
        MCHFloatLoginView.getInstance(context, 1000, account, false).show();
    }

    /**
     * 开启登录成功的通知
     *
     * @param context 上下文
     * @param account 用户名
     */
    public void startLoginSuccessFloating(Context context, String account) {
        // Shows the same view as startLoginFloating, but with the final argument true.
        MCLog.i(TAG, "fun#startLoginSuccessFloating");
        MCHFloatLoginView.getInstance(context, 1000, account, true).show();
    }

    /**
     * 获取登录回调
     *
     * @return login
     */
    public IGPUserObsv getLoginCallback() {
        // Returns the observer kept by the login methods, or null if none was ever passed.
        return mUserObsv;
    }

    /**
     * 获取退出回调
     *
     * @return 退出回调
     */
    public IGPExitObsv getExitObsv() {
        // Returns the observer from the last exitDialog call, or null.
        return exitObsv;
    }

    /**
     * A null context returns with the previous observer kept, while a null observer clears it. The
     * context is cast to Activity for the exit dialog.
     */
    public void exitDialog(Context context, IGPExitObsv obsv) {
        if (context == null) {
            MCLog.e(TAG, "fun#startlogin context is null");
            return;
        }
        if (obsv != null)
            exitObsv = obsv;
        else {
            exitObsv = null;
            MCLog.w(TAG, "fun#startlogin IGPExitObsv is null");
        }
        DialogUtil.mch_alert_exit((Activity) context);
    }

    /**
     * 用于测试自动测试
     */
    public void setTestParams(String append, String user_id, String accesstoken, String ali_pay, String tenpay, String privateKey, String mchAddress) {
        // The arguments are stored by position as promoter id, promoter name, game id, game name,
        // game app id, sign key and address. The login and pay address entries are left unchanged.
        map.put("paysdk_promoteid", append);
        map.put("paysdk_promotename", user_id);
        map.put("paysdk_gameid", accesstoken);
        map.put("paysdk_gamename", ali_pay);
        map.put("paysdk_gameappid", tenpay);
        map.put("paysdk_signkey", privateKey);
        map.put("paysdk_address", mchAddress);
    }

    /**
     * @return 参数表，为空时返回新的空表
     */
    public Map<String, String> getMap() {
        // The map is non-null after construction, so the live map is normally returned and a
        // caller who changes it changes SDK state.
        return map == null ? new HashMap<String, String>() : map;
    }


    //防沉迷
    public void requestAntiAddiction(Activity activity, boolean isAuthenticaton) {
        // Runs only when a user is logged in and Constant.isUserStartOk is set.
        if (FlagControl.isLogin && Constant.isUserStartOk) {
            AntiAddictionModel.getInstance().requestAntiAddictionInfo(activity, isAuthenticaton);
        }
    }

    //下线公告
    public void offLineAnnounce(Context mContext) {
        // Runs only when a user is logged in and isUserDownOk is set; pay clears that flag.
        if (FlagControl.isLogin && Constant.isUserDownOk) {
            OffLineAnnounceModel model = new OffLineAnnounceModel(mContext);
            model.offLineAnnouce();
        }
    }

    public void onResume(Activity activity) {
        // The method continues only when CommonUtils.isActivityFinishing returns true; otherwise
        // nothing below runs.
        if (!CommonUtils.isActivityFinishing(activity)) return;
        if (FlagControl.isLogin) {
            // Restarts the ball for a logged-in user when floating is enabled and
            // LoginfloatingIsShow is false; startFloating adds its own guards.
            if (FlagControl.isFloatingOpen && !LoginfloatingIsShow) {
                MCLog.e(TAG, "开启悬浮球");
                startFloating(activity);
            }
        }
        // Requests anti-addiction info with isAuthenticaton set to false; requestAntiAddiction
        // applies the login gate.
        getMCApi().requestAntiAddiction(activity, false);
        FlagControl.isJump2 = false;
        // Reports the device online each time the guard passes.
        new DeviceOnlineProcess(activity).post(); // 设备在线
    }

    public void onStop(Activity activity) {
        // Uses the same CommonUtils guard as onResume before reporting that the device went
        // offline.
        if (!CommonUtils.isActivityFinishing(activity)) return;
        getMCApi().offLineAnnounce(activity);
        AntiAddictionModel.getInstance().onStop();
        new DeviceDownProcess(activity).post(); // 设备离线
    }

    public void onDestroy() {
        // Releases ScreenshotUtils and then dismisses the shared loading dialog if it is still
        // showing.
        ScreenshotUtils.getInstance().onDestroy();
        if (DialogUtil.lDialog != null && DialogUtil.lDialog.isShowing()) {
            DialogUtil.lDialog.dismiss();
        }
    }

    /**
     * Sets GAME_KEY_IP and saves the URL as both current cached domains. When not in debug mode,
     * the next openThread uses this cached value ahead of every inlay choice.
     */
    public void setKimiUrl(String kimiUrl) {
        DOHUtils.GAME_KEY_IP = kimiUrl;
        SharedPreferencesUtils.getInstance().setDOHApi(mContext, kimiUrl);
        SharedPreferencesUtils.getInstance().setDOHPay(mContext, kimiUrl);
    }
}
