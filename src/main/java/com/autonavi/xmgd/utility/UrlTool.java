/*
 * Reads url.xml from the data folder with a SAX parser and copies each url whose preceding name is
 * known into the matching static field of ServerUrls. parseUrlFile opens the file and hands it to
 * the inner handler, which collects the text of each element, remembers the last name and assigns
 * the url that follows it. A missing file leaves ServerUrls untouched and returns false.
 */
package com.autonavi.xmgd.utility;

import android.util.Log;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.config.ServerUrls;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 读取URL配置文件：数据目录下的url.xml，内容为&lt;name&gt;KEY&lt;/name&gt;&lt;url&gt;...&lt;/url&gt;成对的条目，
 * 按名字写入ServerUrls对应的地址。
 */
public class UrlTool {
    /** URL配置文件名 */
    public static final String URL_FILE_NAME = "url.xml";

    /**
     * URL配置文件，位于数据目录NaviApplication.NAVIDATA下
     */
    public static File getUrlFile() {
        // The file name is appended to NAVIDATA without a separator, so the path is correct only
        // when NAVIDATA ends in one.
        return new File(NaviApplication.NAVIDATA + URL_FILE_NAME);
    }

    /**
     * 解析URL配置文件
     * 
     * @return 文件存在且解析完成返回true
     */
    public boolean parseUrlFile() {
        // getUrlFile is static, so the location depends only on NAVIDATA at the time of the call.
        File file = getUrlFile();
        if (!file.exists()) {
            return false;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // A fresh factory and parser are built on each call, so parsing twice simply reapplies
            // the file on top of the current values.
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // 按localName匹配元素名
            factory.setNamespaceAware(true);
            SAXParser parser = factory.newSAXParser();
            // Fields are assigned as each url element ends, so a parse error partway through
            // leaves the earlier entries applied even though false is returned.
            parser.parse(in, new UrlParseHandler());
            return true;
        } catch (Exception e) {
            // Any failure, from opening the file to malformed XML, is logged and reported as false
            // rather than thrown.
            Log.e("UrlTool", "parse " + file + " failed: " + e);
            return false;
        } finally {
            // Closing in finally covers both the success and the error return.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * url解析
     */
    private class UrlParseHandler extends DefaultHandler {
        /**
         * Parses a list of name/url element pairs and writes each recognised url into a static field
         * of ServerUrls, so the result is global to the process.
         */
        private String name = null;
        /**
         * Holds the character data since the previous start or end tag, because characters() can
         * deliver one text node in several chunks.
         */
        private StringBuilder mBuilder = new StringBuilder();

        @Override
        public void endDocument() throws SAXException {
            // Nothing needs finishing here, since every value was written when its element closed.
            super.endDocument();
        }

        /**
         * startDocument does not reset name, but each parse uses a new handler, so no name carries
         * over between files.
         */
        @Override
        public void startDocument() {

        }

        @Override
        public void startElement(String uri, String localName, String qName,
                Attributes attributes) {
            // Clearing at each start tag drops the whitespace between elements, so a value holds
            // only its own element's text.
            mBuilder.setLength(0);
        }

        @Override
        public void endElement(String uri, String localName, String qName) {
            String value = null;
            // A url is matched against the most recent name. The name is never reset, so a second url
            // with no new name overwrites the same field.
            if ("name".equalsIgnoreCase(localName)) {
                value = mBuilder.toString();
                // The name is stored as given, not trimmed, so spaces around it make it match no
                // key.
                name = value;
            } else if ("url".equalsIgnoreCase(localName)) {
                // A url before any name, or after an empty name, is dropped. Names match
                // case-insensitively, and unknown names are ignored. Fields with no entry keep their
                // earlier values.
                if ((name != null) && (name.length() > 0)) {
                    // The value is the raw element text, not trimmed, so whitespace or line breaks
                    // inside url become part of the address.
                    if (name.equalsIgnoreCase("TERM_OF_SERVICE_URL")) {
                        ServerUrls.serviceItemUrl = mBuilder.toString();
                    } else if (name.equalsIgnoreCase("APS_LOCATION_URL")) {
                        // Entry names do not follow field names, for example APS_LOCATION_URL sets
                        // primaryUrl and STATISTICS_URL sets secondaryUrl, so a new key needs its
                        // own branch naming the field it feeds.
                        ServerUrls.primaryUrl = mBuilder.toString();
                    } else if (name.equalsIgnoreCase("SERVICE_URL")) {
                        ServerUrls.mapUpdateUrl = mBuilder.toString();
                    } else if (name.equalsIgnoreCase("GENERAL_FEEDBACK_URL")) {
                        ServerUrls.feedbackUrl = mBuilder.toString();
                    } else if (name.equalsIgnoreCase("STATISTICS_URL")) {
                        ServerUrls.secondaryUrl = mBuilder.toString();
                    } else if (name.equalsIgnoreCase("APP_UPDATE_URL")) {
                        ServerUrls.apkVersionUrl = mBuilder.toString();
                    } else if (name.equalsIgnoreCase("NET_SEARCH_URL")) {
                        ServerUrls.serviceSearchUrl = mBuilder.toString();
                    } else if (name.equalsIgnoreCase("SYNC_URL")) {
                        ServerUrls.syncDataUrl = mBuilder.toString();
                    } else if (name.equalsIgnoreCase("MODE_NETWORK_AUTH_URL")) {
                        ServerUrls.tertiaryUrl = mBuilder.toString();
                    } else if (name.equalsIgnoreCase("USER_GET_IDENTIFY_CODE")) {
                        // The first matching branch wins, and each name appears once in the chain,
                        // so each key sets exactly one field.
                        ServerUrls.clientValidateUrl = mBuilder.toString();
                    } else if (name.equalsIgnoreCase("CAR_OWER_URL")) {
                        ServerUrls.ownerServiceUrl = mBuilder.toString();
                    } else if (name.equalsIgnoreCase("CAR_OWER_WEATHER_URL")) {
                        ServerUrls.weatherUrl = mBuilder.toString();
                    } else if (name.equalsIgnoreCase("TRACE_SYNC_URL")) {
                        ServerUrls.quaternaryUrl = mBuilder.toString();
                    } else if (name.equalsIgnoreCase("USER_ACCOUNT_URL")) {
                        ServerUrls.userUrl = mBuilder.toString();
                    } else if (name.equalsIgnoreCase("CHINA_WEATHER_URL")) {
                        ServerUrls.redirectUrl = mBuilder.toString();
                    } else if (name.equalsIgnoreCase("AUTO_REMIND_URL")) {
                        ServerUrls.quinaryUrl = mBuilder.toString();
                    } else if (name.equalsIgnoreCase("SYNC_ROUTE")) {
                        ServerUrls.historyRoadUrl = mBuilder.toString();
                    } else if(name.equalsIgnoreCase("SEARCH_BY_ROUTE_URL")) {
        			    ServerUrls.activeRouteSearchUrl = mBuilder.toString();            			         
    		      } else if(name.equalsIgnoreCase("DEST_PARK_PUSH_URL")) {
        			    ServerUrls.activeServiceSearchUrl = mBuilder.toString();
        			 }  else if(name.equalsIgnoreCase("AVOID_ROUTE_URL")) {
                                         ServerUrls.activeAvoidUrl = mBuilder.toString();                          
                             } else if(name.equalsIgnoreCase("ALONG_ROUTE_WEATHER")) {
                        	     ServerUrls.activeRouteWeatherUrl = mBuilder.toString();
                             } else if(name.equalsIgnoreCase("MILEAGE_UPLOAD_URL")) {
                        	     ServerUrls.activeMileageUrl = mBuilder.toString();
                             } else if(name.equalsIgnoreCase("DRIVING_RECORD_SHARE_URL")) {
                        	     // DRIVING_RECORD_SHARE_URL sets activeShortUrl and
                        	     // DRIVING_RECORD_LONG_URL_FIRST sets activeDriverSkillsUrl, two
                        	     // more keys that do not name their field.
                        	     ServerUrls.activeShortUrl = mBuilder.toString();
                             } else if(name.equalsIgnoreCase("DRIVING_RECORD_LONG_URL_FIRST")) {
                                 ServerUrls.activeDriverSkillsUrl = mBuilder.toString();
                          }
                           else if(name.equalsIgnoreCase("DRIVING_RECORD_SYNC")) {
                                       ServerUrls.activeTrajectoryUrl = mBuilder.toString();
                                                   
                                      } else if (name.equalsIgnoreCase("SPLASH_URL")) {
                        // A url under a name not in this chain leaves every field unchanged, and
                        // its text is still cleared below.
                        ServerUrls.flashUrl = mBuilder.toString();
                    } else if (name.equalsIgnoreCase("RED_POINT_URL")) {
                        ServerUrls.activeFlagUrl = mBuilder.toString();
                    }
                }
            }
            // Cleared after every end tag, recognised or not, so text never carries over into the next
            // element's value.
            mBuilder.setLength(0);
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            mBuilder.append(ch, start, length);
        }

    }
}
