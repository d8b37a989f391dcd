/*
 * Removes risky HTML from a string with regular expressions; the class holds only this static
 * filter and wraps no request. For each entry in deleteTags it removes paired elements together
 * with their content, then any remaining opening tags with that name, then the name used as a URL
 * scheme in an attribute value. After the loop it removes on* event attributes inside tags.
 */
package com.cz.framework.web;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XssHttpServletRequestWrapper {

    /**
     * Tag names and URL schemes share one list, and each entry goes through all three patterns in
     * the loop, so a scheme such as "javascript" is also removed as a tag name.
     */
    private static String[] deleteTags={
            "applet",
            "base",
            "basefont",
            "bgsound",
            "blink",
            "body",
            "embed",
            "frame",
            "frameset",
            "head",
            "html",
            "ilayer",
            "iframe",
            "layer",
            "link",
            "meta",
            "object",
            "title",
            "script",
            "about",
            "chrome",
            "data",
            "disk",
            "hcp",
            "help",
            "javascript",
            "livescript",
            "lynxcgi",
            "lynxexec",
            "ms-help",
            "ms-its",
            "mhtml",
            "mocha",
            "opera",
            "res",
            "resource",
            "shell",
            "vbscript",
            "view-source",
            "vnd.ms.radio",
            "wysiwyg"
    };

    public static String escapeHTML(String htmlStr){
        for(String blackProtocol:deleteTags){
            // The lazy [\s\S]*? stops at the first closing tag with the same name, so "<script
            // type=adfa>asdfasdf</script>" is removed whole. The \b keeps "base" from matching
            // "<basefont".
            String htmlReg = "<[\\s]*?"+ blackProtocol+"\\b[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?"+blackProtocol+"[\\s]*?>";
            // Pattern 是一个正则表达式经编译后的表现模式。
            Pattern htmlPattern = Pattern.compile(htmlReg, Pattern.CASE_INSENSITIVE);
            //Matcher 通过解释 Pattern 对 character sequence 执行匹配操作的引擎。
            Matcher htmlMatcher = htmlPattern.matcher(htmlStr);
            htmlStr=htmlMatcher.replaceAll(""); //过滤成对的标签
            //过滤掉 <elements>
            String htmlReg2="<[\\s]*?"+ blackProtocol+"\\b[^>]*?>";
            // Removes opening tags left after the paired pass, such as "<base/>". The name must
            // follow "<" and optional spaces, so this pattern matches opening tags only.
            Pattern htmlPattern2 = Pattern.compile(htmlReg2, Pattern.CASE_INSENSITIVE);
            Matcher htmlMatcher2 = htmlPattern2.matcher(htmlStr);
            htmlStr=htmlMatcher2.replaceAll(""); //过滤掉其他标签
            //过滤掉标签属性值中的协议, 如 href="javascript:..."
            htmlStr=htmlStr.replaceAll("(?i)(=[\\s]*[\"']?[\\s]*)"+ blackProtocol+"[\\s]*:(?=[^<]*>)", "$1");
        }
        //过滤掉标签中的事件属性, 如 onclick=...
        htmlStr=htmlStr.replaceAll("(?i)[\\s]+on\\w+[\\s]*=[\\s]*(\"[^\"]*\"|'[^']*'|[^\\s>]*)(?=[^<]*>)", "");
        // The two replacements just above act only inside a tag, because the lookahead (?=[^<]*>)
        // needs a ">" before any "<". So href="javascript:go()" becomes href="go()", and <span
        // onclick="x()"> becomes <span>.
        return htmlStr;
    }

    public  static  void main(String[] args){
        // The sample mixes paired, self-closing and plain tags; the paired script and iframe
        // elements and the "<base/>" tag are removed, printing "#asdfasdf<br<br><span>".
        String htmlStr="<script type=adfa>asdfasdf</script>#asdfasdf<br<iframe>33</iframe><br><base/><span>";
        System.out.println(escapeHTML(htmlStr));
    }
}
